// Stand-in for the Lenovo game SDK (com.lenovo.lsf.gamesdk.LenovoGameApi), a sign-in and billing
// service that can't be had here. Sign-in answers with a token derived from the app id and the
// package. An account is not real-named until the game opens the real-name form, which here counts
// as filled in. Pay always answers unpaid (the SDK's cancel code 1003); the quit is confirmed.
package com.lenovo.lsf.gamesdk;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class LenovoGameApi {
    public static final int CODE_PAY_FAIL = -1;
    /** The SDK's "user cancelled the payment" code. */
    public static final int CODE_PAY_CANCEL = 1003;

    private static String appId;
    /** Real-name state of each signed-in account, by token. */
    private static final Map<String, Boolean> realNamed = new HashMap<>();
    private static String token;

    public static void doInit(Activity activity, String id) {
        appId = id;
    }

    public static void doAutoLogin(Activity activity, IAuthResult result) {
        if (appId == null || appId.isEmpty()) {
            result.onFinished(false, "not init");
            return;
        }
        token = "st" + Integer.toHexString((activity.getPackageName() + ":" + appId).hashCode());
        if (!realNamed.containsKey(token)) {
            realNamed.put(token, false);
        }
        result.onFinished(true, token);
    }

    /** Answers "1" for a real-named account, "0" for one that is not. */
    public static void doCheckRealAuth(Activity activity, String st, IAuthResult result) {
        Boolean real = realNamed.get(st);
        result.onFinished(real != null, real == null ? "" : real ? "1" : "0");
    }

    public static void doRegistRealAuth(Activity activity, String st, boolean force, IAuthResult result) {
        if (!realNamed.containsKey(st)) {
            result.onFinished(false, "");
            return;
        }
        realNamed.put(st, true);
        result.onFinished(true, "1");
    }

    public static void doQuit(Activity activity, IAuthResult result) {
        result.onFinished(true, "");
    }

    public static void doPay(Activity activity, String appKey, GamePayRequest request, IPayResult result) {
        if (token == null || request.params.get("waresid") == null || request.params.get("exorderno") == null) {
            result.onPayResult(CODE_PAY_FAIL, "", "");
        } else {
            result.onPayResult(CODE_PAY_CANCEL, "", "");
        }
    }
}
