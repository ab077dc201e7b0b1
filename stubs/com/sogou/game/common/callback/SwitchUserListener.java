// Stand-in for the Sogou game SDK (com.sogou.game): the result of an account switch from the float menu.
package com.sogou.game.common.callback;

import com.sogou.game.user.UserInfo;

public interface SwitchUserListener {
    void switchSuccess(int accountType, UserInfo userInfo);

    void switchFail(int err, String reason);
}
