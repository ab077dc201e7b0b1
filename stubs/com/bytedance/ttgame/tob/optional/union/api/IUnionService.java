// Stand-in for the ByteDance game union SDK (com.bytedance.ttgame.tob): sign-in and pay service.
package com.bytedance.ttgame.tob.optional.union.api;

import android.app.Activity;

import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.ILogoutCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.PaySuccessListener;

public interface IUnionService {
    void login(Activity activity, IAccountCallback<UserInfoResult> callback);

    void logout(Activity activity, IAccountCallback<UserInfoResult> callback);

    boolean isLogin();

    void setLogoutCallback(ILogoutCallback callback);

    void setPaySuccessListener(PaySuccessListener listener);

    void pay(Activity activity, PayInfo info, IPayCallback<PayResult> callback);

    String getRiskControlInfo();

    void exitCloud();

    void realNameVerify(Activity activity, int type, IAccountCallback<UserInfoResult> callback);
}
