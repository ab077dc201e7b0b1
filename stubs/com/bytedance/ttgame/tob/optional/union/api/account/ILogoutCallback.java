// Stand-in for the ByteDance game union SDK (com.bytedance.ttgame.tob): the user was logged out.
package com.bytedance.ttgame.tob.optional.union.api.account;

public interface ILogoutCallback {
    void onLogout();
}
