// Stand-in for the HuLuXia game SDK (com.huluxia.sdk): the game's settings.
package com.huluxia.sdk;

public class SdkConfig {
    public enum Oriention {
        ORIENTATION_LANDSCAPE, ORIENTATION_PORTRAIT
    }

    private static final SdkConfig instance = new SdkConfig();
    private int apkId;
    public String activityName;
    public String notifyUrl;
    public Oriention oriention;

    public static SdkConfig getInstance() {
        return instance;
    }

    public SdkConfig setApkId(int apkId) {
        this.apkId = apkId;
        return this;
    }

    public String getApkId() {
        return String.valueOf(apkId);
    }

    public SdkConfig setActivityName(String activityName) {
        this.activityName = activityName;
        return this;
    }

    public SdkConfig setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
        return this;
    }

    public SdkConfig setOriention(Oriention oriention) {
        this.oriention = oriention;
        return this;
    }
}
