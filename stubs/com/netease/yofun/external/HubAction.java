// Stand-in for the MuMu game SDK (com.netease.yofun.external): the game's receiver of every SDK result.
package com.netease.yofun.external;

import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

public interface HubAction {
    void onInit(int errorCode, String errorMessage);

    void onLogin(int errorCode, String errorMessage, UserInfo userInfo);

    void onLogout();

    void onPay(int errorCode, String errorMessage, PayInfo payInfo);

    void onSplash();

    void onQuit(boolean result);
}
