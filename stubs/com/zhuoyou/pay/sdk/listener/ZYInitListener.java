// Stand-in for the ZhuoYi game SDK (com.zhuoyou.pay.sdk): the signed-in user, or why there is none.
package com.zhuoyou.pay.sdk.listener;

import com.zhuoyou.pay.sdk.account.UserInfo;

public interface ZYInitListener {
    void iniFail(String msg);

    void iniSuccess(UserInfo userInfo);
}
