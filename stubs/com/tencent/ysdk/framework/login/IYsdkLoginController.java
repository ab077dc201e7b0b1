// Stand-in for Tencent's YSDK (com.tencent.ysdk): tells YSDK that the game's own login is done.
package com.tencent.ysdk.framework.login;

public interface IYsdkLoginController {
    void onGameLoginSuccess();
}
