// Stand-in for the ZiYun merged-channel SDK (com.ziyun.sdk.ZiyunSdk), whose sign-in and pay
// services can't be had here. Init needs an app id and key; sign-in (after init) answers a QQ user
// derived from the app id and the package; pay always answers unpaid (onFaile PAY_CANCEL, or
// PAY_FAIL with nobody signed in or no amount).
package com.ziyun.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ziyun.listener.InitListener;
import com.ziyun.listener.LoginListener;
import com.ziyun.listener.LogoutListener;
import com.ziyun.listener.PayListener;
import com.ziyun.model.YYBUserInfo;

public class ZiyunSdk {
    public static final int LANDSCAPE = 0;
    public static final int PORTRAIT = 1;
    public static final int LOGIN_OTHER_ERROR = 100800;

    private static final ZiyunSdk instance = new ZiyunSdk();
    private int appId;
    private YYBUserInfo user;

    public static ZiyunSdk getInstance() {
        return instance;
    }

    public void init(Activity activity, int appId, String appKey, int orientation, InitListener listener) {
        if (appId <= 0 || TextUtils.isEmpty(appKey)) {
            listener.onFail(-1, "appid or appkey invalid");
            return;
        }
        this.appId = appId;
        listener.onSuccess();
    }

    /**
     * Answers at once, inside this call, with no sign-in screen, so onRegisterWindowClose never
     * fires here; the ZiYun SDK shows its own sign-in first.
     */
    public void login(Activity activity, LoginListener listener) {
        if (appId == 0) {
            listener.onFail(LOGIN_OTHER_ERROR, "sdk not init");
            return;
        }
        String openId = Integer.toHexString((appId + ":" + activity.getPackageName()).hashCode()).toUpperCase();
        user = new YYBUserInfo("qq", openId, "at" + openId);
        listener.onSuccess(user);
    }

    public void logOut() {
        user = null;
    }

    /**
     * The listener is dropped in this stub, so LogoutListener is never called here.
     */
    public void setLogoutListener(LogoutListener listener) {
    }

    public void recharge(Activity activity, String serverId, String serverName, String roleName, String amount, int ratio,
                         String ext, PayListener listener) {
        if (user == null || TextUtils.isEmpty(amount)) {
            listener.onFaile(PayCode.PAY_FAIL, user == null ? "not logged in" : "amount is empty");
        } else {
            listener.onFaile(PayCode.PAY_CANCEL, "user cancelled");
        }
    }

    public void submitGameData(String serverId, String serverName, String roleId, String roleName) {
        Log.i("ZiyunSdk", "role " + serverId + "/" + serverName + "/" + roleId + "/" + roleName);
    }

    public void activityResult(Context context, int requestCode, int resultCode, Intent data) {
    }

    public void createActivity(Activity activity) {
    }

    public void destroyActivity() {
    }

    public void newIntent(Intent intent) {
    }

    public void pauseActivity() {
    }

    public void restartActivity() {
    }

    public void resumeActivity() {
    }

    public void startActivity() {
    }

    public void stopActivity() {
    }
}
