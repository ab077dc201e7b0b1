// Stand-in for the Kuaishou game SDK (com.kwai.sdk): the game's app settings.
package com.kwai.sdk.base.bean;

public class KwaiAppInfo {
    public String appId;
    public String appName;
    public boolean allowTourist;
    public boolean userPopup;
    public boolean useSdkPrivacyDialog;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAllowTourist(boolean allowTourist) {
        this.allowTourist = allowTourist;
    }

    public void setUserPopup(boolean userPopup) {
        this.userPopup = userPopup;
    }

    public void setUseSdkPrivacyDialog(boolean useSdkPrivacyDialog) {
        this.useSdkPrivacyDialog = useSdkPrivacyDialog;
    }
}
