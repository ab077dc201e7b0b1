// Stand-in for the Nubia game SDK (cn.nubia.nbgame.sdk.GameSdk), a sign-in and billing service that
// can't be had here. Init needs an app id and key; sign-in answers with a user derived from them;
// pay always answers unpaid (the SDK's cancel code 10001); nobody fills in the identity form
// (cancel code 2302, or 11 before sign-in).
package cn.nubia.nbgame.sdk;

import android.app.Activity;
import android.os.Bundle;

import cn.nubia.nbgame.sdk.entities.AppInfo;
import cn.nubia.nbgame.sdk.interfaces.CallbackListener;

import java.util.HashMap;

public class GameSdk {
    public static final int CODE_OK = 0;
    public static final int CODE_FAIL = 1;
    public static final int CODE_NOT_LOGIN = 11;
    public static final int CODE_AUTH_CANCEL = 2302;
    public static final int CODE_PAY_CANCEL = 10001;

    private static AppInfo appInfo;
    private static String uid;
    private static String gameId;
    private static String sessionId;

    public static void initSdk(Activity activity, AppInfo info, CallbackListener<Bundle> listener) {
        if (info.appId <= 0 || info.appKey == null || info.appKey.isEmpty()) {
            listener.callback(CODE_FAIL, null);
            return;
        }
        appInfo = info;
        listener.callback(CODE_OK, new Bundle());
    }

    public static boolean isLogined() {
        return uid != null;
    }

    public static void openLoginActivity(Activity activity, CallbackListener<Bundle> listener) {
        if (appInfo == null) {
            listener.callback(CODE_FAIL, null);
            return;
        }
        uid = String.valueOf(Math.abs((appInfo.appId + ":" + activity.getPackageName()).hashCode()));
        gameId = appInfo.appId + "_" + uid;
        sessionId = Integer.toHexString((gameId + ":" + appInfo.appKey).hashCode());
        Bundle user = new Bundle();
        user.putString("uid", uid);
        listener.callback(CODE_OK, user);
    }

    public static String getLoginUid() {
        return uid == null ? "" : uid;
    }

    public static String getLoginGameId() {
        return gameId == null ? "" : gameId;
    }

    public static String getSessionId() {
        return sessionId == null ? "" : sessionId;
    }

    public static void checkRealIdentity(Activity activity, CallbackListener listener) {
        listener.callback(uid == null ? CODE_NOT_LOGIN : CODE_AUTH_CANCEL, null);
    }

    public static void doPay(Activity activity, HashMap<String, String> payInfo, CallbackListener<String> listener) {
        listener.callback(CODE_PAY_CANCEL, "order " + payInfo.get("order") + " not paid");
    }
}
