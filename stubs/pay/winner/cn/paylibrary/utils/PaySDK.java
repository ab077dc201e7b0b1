// Stand-in for the UnionPay game SDK (pay.winner.cn.paylibrary.utils.PaySDK), a sign-in and billing
// service that can't be had here. Init needs the account and app ids; sign-in answers with a user
// (uid, time, sign, token) derived from them; pay always answers unpaid (a failure).
package pay.winner.cn.paylibrary.utils;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

public class PaySDK {
    private static String accountId;
    private static String appId;
    private static String uid;

    public static void init(Activity activity, Activity context, String account, String app) {
        accountId = account;
        appId = app;
    }

    public static void Login(LoginCallBack callBack) {
        if (accountId == null || accountId.isEmpty() || appId == null || appId.isEmpty()) {
            callBack.LoginFailure();
            return;
        }
        uid = String.valueOf(Math.abs((accountId + ":" + appId).hashCode()));
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        try {
            callBack.LoginSucceed(new JSONObject().put("uid", uid).put("time", time)
                    .put("sign", Integer.toHexString((uid + time + appId).hashCode()))
                    .put("token", Integer.toHexString((uid + ":" + accountId).hashCode())).toString());
        } catch (JSONException e) {
            callBack.LoginFailure();
        }
    }

    /** The signed-in user, for the game's order. */
    public static String getParam() {
        return uid == null ? "" : "uid:" + uid;
    }

    public static void exitLogin() {
        uid = null;
    }

    public static void Pay(String tn, PayCallBack callBack) {
        callBack.PayFailure();
    }

    public static void onStart() {
    }

    public static void onStop() {
    }

    public static void onDestroy() {
    }
}
