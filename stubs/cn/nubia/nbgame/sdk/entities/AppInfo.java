// Stand-in for the Nubia game SDK (cn.nubia.nbgame.sdk): the game's registration with the SDK.
package cn.nubia.nbgame.sdk.entities;

public class AppInfo {
    public int appId;
    public String appKey;
    public int orientation;
    public boolean canUseAdjunct;

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setCanUseAdjunct(boolean canUseAdjunct) {
        this.canUseAdjunct = canUseAdjunct;
    }
}
