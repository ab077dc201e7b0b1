// Stand-in for the Black Shark game center SDK (com.blackshark): the game's app id and key.
package com.blackshark.gamecenter.sdk.entry;

public class SharkGameInfo {
    public String appId;
    public String appKey;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
