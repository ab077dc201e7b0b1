// Stand-in for Meizu's single-player game SDK (com.meizu.gamesdk.offline.core.MzGameCenterPlatform),
// whose sign-in and pay services can't be had here. Sign-in (after init) answers a Meizu account
// derived from the app id and the package, or 1 before init; pay always answers unpaid (2,
// cancelled; 1 for an order without orderId or amount); there are no SMS orders to confirm.
package com.meizu.gamesdk.offline.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.gamesdk.model.callback.MzLoginListener;
import com.meizu.gamesdk.model.callback.MzPayListener;
import com.meizu.gamesdk.model.model.MzAccountInfo;

public class MzGameCenterPlatform {
    private static String appId;

    public static void init(Context context, String id, String key) {
        appId = id;
    }

    public static void login(Activity activity, MzLoginListener listener) {
        if (TextUtils.isEmpty(appId)) {
            listener.onLoginResult(1, null, "sdk not init");
            return;
        }
        String uid = String.valueOf(Math.abs((appId + ":" + activity.getPackageName()).hashCode()));
        listener.onLoginResult(0, new MzAccountInfo(uid, "mz" + uid, Integer.toHexString((uid + ":session").hashCode())), "");
    }

    public static void logout(Activity activity, MzLoginListener listener) {
        listener.onLoginResult(0, null, "");
    }

    public static void singlePay(Activity activity, Bundle payInfo, MzPayListener listener) {
        boolean order = !TextUtils.isEmpty(payInfo.getString("orderId")) && !TextUtils.isEmpty(payInfo.getString("amount"));
        listener.onPayResult(order ? 2 : 1, payInfo, order ? "user cancelled" : "orderId or amount is empty");
    }

    public static void orderQueryConfirm(Activity activity, MzPayListener listener) {
    }

    public static void submitSMSPayoff(String uid, int type, String orderId, double amount) {
        Log.i("MzGameCenterPlatform", "SMS payoff " + orderId);
    }
}
