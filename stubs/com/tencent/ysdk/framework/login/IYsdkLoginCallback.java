// Stand-in for Tencent's YSDK (com.tencent.ysdk): the sign-in results.
package com.tencent.ysdk.framework.login;

import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;

public interface IYsdkLoginCallback {
    void onYsdkLoginSuccess(UserLoginRet ret, IYsdkLoginController controller);

    boolean onYsdkLoginFail(UserLoginRet ret);

    void onYsdkLoginUiClose(UserLoginRet ret);

    void onYsdkLoginKickOut(UserLoginRet ret);

    void onAntiAddictionTimeLimit(AntiAddictRet ret);

    void onAntiAddictionLoginLimit(AntiAddictRet ret);
}
