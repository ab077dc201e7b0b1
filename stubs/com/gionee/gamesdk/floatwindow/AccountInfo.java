// Stand-in for the Gionee game SDK (com.gionee): the signed-in account.
package com.gionee.gamesdk.floatwindow;

public class AccountInfo {
    public String mPlayerId;
    public String mToken;
    public String mUserId;
}
