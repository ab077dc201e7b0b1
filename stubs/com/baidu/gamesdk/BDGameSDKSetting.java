// Stand-in for Baidu's mobile game SDK (com.baidu.gamesdk): the app's settings for init.
package com.baidu.gamesdk;

public class BDGameSDKSetting {
    public enum SDKMode { ONLINE }

    public enum Domain { DEBUG, RELEASE }

    public enum Orientation { LANDSCAPE, PORTRAIT }

    public int appId;
    public String appKey = "";
    public SDKMode mode;
    public Domain domain;
    public Orientation orientation;

    public void setAppID(int appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setMode(SDKMode mode) {
        this.mode = mode;
    }

    public void setDomain(Domain domain) {
        this.domain = domain;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }
}
