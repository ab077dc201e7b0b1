// Stand-in for the ZhuoYi game SDK (com.zhuoyou.pay.sdk): the account events of the login window.
package com.zhuoyou.pay.sdk.listener;

public interface ZYLoginListener {
    void logout();

    void login();
}
