// Stand-in for the HuLuXia game SDK (com.huluxia.sdk), a sign-in service that can't be had here:
// the sign-in screen answers at once, through the SDK's login event, with a user derived from the
// apk id and the package; without the SDK's init it answers a failed sign-in.
package com.huluxia.sdk.login;

import android.app.Activity;

import com.huluxia.sdk.HLXManager;
import com.huluxia.sdk.SdkConfig;
import com.huluxia.sdk.SdkEvent;
import com.huluxia.sdk.framework.base.notification.EventNotifyCenter;

public class AccountMgr {
    public static class HlxToken {
        public String key;
        public String device_code;
        public long uid;
    }

    private static final AccountMgr instance = new AccountMgr();
    private HlxToken token;
    private boolean signedInBefore = false;

    public static AccountMgr getInstance() {
        return instance;
    }

    public void goToLoginActivity(Activity activity, boolean autoLogin) {
        String apkId = SdkConfig.getInstance().getApkId();
        if (HLXManager.getInstance().getApplication() == null || "0".equals(apkId)) {
            EventNotifyCenter.notifyEvent(SdkEvent.class, SdkEvent.ON_LOGIN, new LoginCode(LoginCode.FAIL), true);
            return;
        }
        String packageName = activity.getPackageName();
        HlxToken t = new HlxToken();
        t.uid = Math.abs((packageName + ":" + apkId).hashCode());
        t.key = Integer.toHexString((t.uid + ":" + apkId).hashCode());
        t.device_code = Integer.toHexString(("device:" + packageName).hashCode());
        token = t;
        boolean first = !signedInBefore;
        signedInBefore = true;
        EventNotifyCenter.notifyEvent(SdkEvent.class, SdkEvent.ON_LOGIN, new LoginCode(LoginCode.SUCC), first);
    }

    public HlxToken getToken() {
        return token;
    }

    public HlxToken getLoginUserInfo() {
        return token;
    }

    public boolean isLogin() {
        return token != null;
    }

    public void logout() {
        token = null;
        EventNotifyCenter.notifyEvent(SdkEvent.class, SdkEvent.ON_LOGOUT);
    }
}
