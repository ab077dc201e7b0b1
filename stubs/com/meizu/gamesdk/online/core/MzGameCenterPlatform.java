// Stand-in for the Meizu game SDK (com.meizu.gamesdk), a sign-in and billing service that can't be
// had here. Sign-in answers with an account derived from the app id and the package; pay always
// answers unpaid (the SDK's cancel result); nobody fills in the identity form, so the account
// stays without real name; the exit dialog is confirmed.
package com.meizu.gamesdk.online.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meizu.gamesdk.model.callback.MzAuthInfoListener;
import com.meizu.gamesdk.model.callback.MzAuthenticateListener;
import com.meizu.gamesdk.model.callback.MzExitListener;
import com.meizu.gamesdk.model.callback.MzLoginListener;
import com.meizu.gamesdk.model.callback.MzPayListener;
import com.meizu.gamesdk.model.model.MzAccountInfo;
import com.meizu.gamesdk.model.model.MzAuthInfo;

public class MzGameCenterPlatform {
    public static final int CODE_OK = 0;
    public static final int CODE_FAIL = 1;
    public static final int CODE_CANCEL = 2;
    /** exitSDK: the player confirmed leaving the game. */
    public static final int EXIT_CONFIRM = 1;

    private static String appId;
    private static String packageName;
    private static MzAccountInfo account;

    public static void init(Application app, String id, String key) {
        appId = id;
        packageName = app.getPackageName();
    }

    public static void login(Activity activity, MzLoginListener listener) {
        if (appId == null) {
            listener.onLoginResult(CODE_FAIL, null, "sdk not init");
            return;
        }
        String uid = String.valueOf(Math.abs((appId + ":" + packageName).hashCode()));
        account = new MzAccountInfo(uid, "mz" + uid, Integer.toHexString((uid + ":" + appId).hashCode()));
        listener.onLoginResult(CODE_OK, account, "login success");
    }

    public static void logout(Activity activity, MzLoginListener listener) {
        account = null;
        listener.onLoginResult(CODE_OK, null, "logout success");
    }

    public static void payOnline(Activity activity, Bundle buyInfo, MzPayListener listener) {
        listener.onPayResult(CODE_CANCEL, buyInfo, "order " + buyInfo.getString("cp_order_id") + " not paid");
    }

    public static void setMzAuthenticateListener(Activity activity, MzAuthenticateListener listener) {
    }

    public static void authenticateID(Activity activity, MzAuthenticateListener listener) {
        listener.onAuthenticateIDResult(CODE_CANCEL, "identity form closed");
    }

    public static void getMzAuthInfo(Activity activity, String id, MzAccountInfo accountInfo, MzAuthInfoListener listener) {
        if (accountInfo == null) {
            listener.onFailed(CODE_FAIL, "not logged in");
            return;
        }
        // ret 0: the account has no real name yet
        listener.onSuccess(0, new MzAuthInfo(0));
    }

    public static void exitSDK(Activity activity, MzExitListener listener) {
        listener.callback(EXIT_CONFIRM, "exit");
    }

    public static void submitRoleInfo(Activity activity, Bundle role) {
    }
}
