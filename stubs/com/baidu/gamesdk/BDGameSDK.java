// Stand-in for the Baidu game SDK (com.baidu.gamesdk), a sign-in and billing service that can't be
// had here. Init needs an app id and key; sign-in answers with a user derived from the app id and
// the package; pay always answers unpaid (the SDK's cancel code -30); the exit dialog is
// confirmed. It holds no identity data of its users, so their real-name state is unknown (-1), and
// their online time is the time since sign-in.
package com.baidu.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;

import com.baidu.platformsdk.PayOrderInfo;

public class BDGameSDK {
    /** The SDK's "payment cancelled" code. */
    public static final int PAY_CANCEL = -30;
    public static final int NOT_LOGIN = -1;

    private static Application application;
    private static BDGameSDKSetting setting;
    private static String uid;
    private static String accessToken;
    private static long loginTime;

    public static void initApplication(Application app) {
        application = app;
    }

    public static void init(Activity activity, BDGameSDKSetting s, IResponse<Void> response) {
        if (s.appId <= 0 || s.appKey == null || s.appKey.isEmpty()) {
            response.onResponse(-10, "app id or key is missing", null);
            return;
        }
        setting = s;
        response.onResponse(0, "init success", null);
    }

    public static void getAnnouncementInfo(Activity activity) {
    }

    public static void login(Activity activity, IResponse<Void> response) {
        login(response);
    }

    public static void login(IResponse<Void> response) {
        if (application == null) {
            response.onResponse(-21, "sdk not init", null);
            return;
        }
        int appId = setting == null ? 0 : setting.appId;
        uid = String.valueOf(Math.abs((appId + ":" + application.getPackageName()).hashCode()));
        accessToken = Integer.toHexString((uid + ":" + appId).hashCode());
        loginTime = SystemClock.elapsedRealtime();
        response.onResponse(0, "login success", null);
    }

    public static void setSuspendWindowChangeAccountListener(Activity activity, IResponse<Void> response) {
    }

    public static void setSessionInvalidListener(IResponse<Void> response) {
    }

    public static void showFloatView(Activity activity) {
    }

    public static String getLoginUid() {
        return uid;
    }

    public static String getLoginAccessToken() {
        return accessToken;
    }

    public static void pay(Activity activity, PayOrderInfo info, String extra, IResponse<PayOrderInfo> response) {
        response.onResponse(PAY_CANCEL, "pay cancelled, order " + info.cooperatorOrderSerial + " not paid", info);
    }

    public static void gameExit(Activity activity, OnGameExitListener listener) {
        listener.onGameExit();
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void queryGameUpdateInfo(Activity activity) {
    }

    public static void queryLoginUserAuthenticateState(Activity activity, IResponse<Integer> response) {
        response.onResponse(uid == null ? NOT_LOGIN : 0, uid == null ? "not logged in" : "unknown", -1);
    }

    public static void queryAntiAddiction(Activity activity, IResponse<Long> response) {
        if (uid == null) {
            response.onResponse(NOT_LOGIN, "not logged in", 0L);
        } else {
            response.onResponse(0, "online time", (SystemClock.elapsedRealtime() - loginTime) / 1000);
        }
    }
}
