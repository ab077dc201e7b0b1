// Stand-in for the Kuaishou game SDK (com.kwai.sdk.KwaiSdk), a sign-in and billing service that
// can't be had here. Init succeeds with an app id; the privacy terms count as agreed once the game
// says so; sign-in answers with an account derived from the app id and the package; pay always
// answers unpaid (the SDK's cancel code 3003). Lifecycle calls are only logged.
package com.kwai.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.kwai.sdk.base.bean.KwaiAppInfo;
import com.kwai.sdk.callback.KwaiSdkCallback;
import com.kwai.sdk.subbus.account.login.bean.AccountModel;
import com.kwai.sdk.subbus.account.login.listeners.ILoginStatusChangeListener;
import com.kwai.sdk.subbus.pay.model.KwaiPayInfo;

import java.util.ArrayList;
import java.util.List;

public class KwaiSdk {
    private static final String TAG = "KwaiSdk";
    public static final int CODE_FAIL = -1;
    /** The SDK's "user cancelled the payment" code. */
    public static final int CODE_PAY_CANCEL = 3003;
    public static final String CHANNEL = "kwai";

    private static KwaiAppInfo appInfo;
    private static String packageName;
    private static boolean privacyAgreed = false;
    private static KwaiSdkCallback callback;
    private static final List<ILoginStatusChangeListener> statusListeners = new ArrayList<>();
    private static String userId;
    private static String gameToken;

    public static void init(KwaiSdkInitConfig config) {
        if (config.appInfo == null || config.appInfo.appId == null || config.appInfo.appId.isEmpty()) {
            config.initListener.onError("appId is empty");
            return;
        }
        appInfo = config.appInfo;
        packageName = config.application.getPackageName();
        config.initListener.onSuccess("init ok, " + appInfo.appName);
    }

    public static String getChannel() {
        return CHANNEL;
    }

    public static void setCallback(KwaiSdkCallback sdkCallback) {
        callback = sdkCallback;
    }

    public static void addLoginStatusListener(ILoginStatusChangeListener listener) {
        statusListeners.add(listener);
    }

    private static void status(int status) {
        for (ILoginStatusChangeListener listener : new ArrayList<>(statusListeners)) {
            listener.onLoginStatusChange(status);
        }
    }

    public static boolean isSdkPrivacyAgree() {
        return privacyAgreed;
    }

    public static void setPrivacyAgree() {
        privacyAgreed = true;
        if (callback != null) {
            callback.onPrivacyAgree(true);
        }
    }

    public static void login(OnLoginResultListener listener) {
        if (appInfo == null || !privacyAgreed) {
            listener.onFail(CODE_FAIL);
            return;
        }
        status(1);
        userId = String.valueOf(Math.abs((packageName + ":" + appInfo.appId).hashCode()));
        gameToken = Integer.toHexString((userId + ":" + appInfo.appId).hashCode());
        status(2);
        listener.onSuccess(new AccountModel(userId));
    }

    public static String getGameToken() {
        return gameToken;
    }

    public static boolean isLoginSuccess() {
        return userId != null;
    }

    public static void logoff(OnLogoffResultListener listener) {
        if (userId == null) {
            listener.onFail(CODE_FAIL);
            return;
        }
        status(4);
        userId = null;
        gameToken = null;
        status(0);
        listener.onSuccess();
    }

    public static void pay(KwaiPayInfo payInfo, KwaiPayResultListener listener) {
        if (userId == null) {
            listener.onPayFailed(new KwaiPayResultListener.DataFailed(CODE_FAIL, "not logged in"));
        } else {
            listener.onPayFailed(new KwaiPayResultListener.DataFailed(CODE_PAY_CANCEL,
                    "pay cancelled, order " + payInfo.orderId + " not paid"));
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "activity result " + requestCode + "/" + resultCode);
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        Log.i(TAG, "configuration " + newConfig.orientation);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        Log.i(TAG, "new intent " + intent);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "permissions result " + requestCode);
    }
}
