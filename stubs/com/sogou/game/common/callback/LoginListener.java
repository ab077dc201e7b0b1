// Stand-in for the Sogou game SDK (com.sogou.game): the result of a login.
package com.sogou.game.common.callback;

import com.sogou.game.user.UserInfo;

public interface LoginListener {
    void loginSuccess(int accountType, UserInfo userInfo);

    void loginFail(int err, String reason);
}
