// Stand-in for the 233 (Meta) game SDK (com.meta.android.mpg), a sign-in and billing service that
// can't be had here. Init needs the app key and cp id; sign-in answers with a user derived from them
// and the package; pay always answers unpaid (the SDK's cancel result 10); the exit dialog is
// confirmed; the real-name page is closed by the player without verifying.
package com.meta.android.mpg.common;

import android.app.Activity;

import com.meta.android.mpg.account.callback.AccountChangedListener;
import com.meta.android.mpg.account.callback.LoginResultCallback;
import com.meta.android.mpg.account.callback.RealNameAuthenticationCallback;
import com.meta.android.mpg.account.model.RealNameResult;
import com.meta.android.mpg.account.model.UserInfo;
import com.meta.android.mpg.common.callback.OnExitCallback;
import com.meta.android.mpg.initialize.InitCallback;
import com.meta.android.mpg.payment.callback.PayResultCallback;
import com.meta.android.mpg.payment.model.PayInfo;

public class MetaApi {
    /** The SDK's "payment cancelled" code. */
    public static final int PAY_CANCEL = 10;

    private static String appKey;
    private static String cpId;
    private static AccountChangedListener accountListener;

    public static void initMetaSdk(Activity activity, String key, String id, InitCallback callback) {
        if (key == null || key.isEmpty() || id == null || id.isEmpty()) {
            callback.onInitializeFail(1001, "appKey or cpId is empty");
            return;
        }
        appKey = key;
        cpId = id;
        callback.onInitializeSuccess();
    }

    public static void registerAccountChangedListener(AccountChangedListener listener) {
        accountListener = listener;
    }

    public static void unregisterAccountChangedListener(AccountChangedListener listener) {
        if (accountListener == listener) {
            accountListener = null;
        }
    }

    public static void login(Activity activity, LoginResultCallback callback) {
        if (appKey == null) {
            callback.loginFail(1002, "sdk not init");
            return;
        }
        UserInfo user = new UserInfo();
        user.uid = String.valueOf(Math.abs((cpId + ":" + activity.getPackageName()).hashCode()));
        user.sid = Integer.toHexString((user.uid + ":" + appKey).hashCode());
        callback.loginSuccess(user);
    }

    public static void showMetaRealNameActivity(Activity activity, RealNameAuthenticationCallback callback) {
        callback.realNameAuthenticationResult(new RealNameResult(400, "real name page closed, not verified"));
    }

    public static void exitGame(Activity activity, OnExitCallback callback) {
        callback.exitGame();
    }

    public static void pay(Activity activity, PayInfo info, PayResultCallback callback) {
        callback.onPayResult(PAY_CANCEL, "pay cancelled, order " + info.cpOrderId + " not paid");
    }
}
