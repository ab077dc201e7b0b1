// Stand-in for the 360 game SDK's com.qihoo.gamecenter.sdk.matrix.Matrix (360 sign-in, pay and
// real-name services, which can't be had here). Each call is answered by its intent's
// function_code: sign-in (257, 258) with an access token derived from the package; the real-name
// query (2052) with an adult for a signed-in token; real-name auth (260) done for a 360 user id;
// logout (265) done; exit (2050) confirmed; pay (1025, 1035, 1036) always unpaid (the SDK's cancel
// result -1, or 1 when the order lacks app_order_id or amount).
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import java.util.HashMap;

public class Matrix {
    private static final String TAG = "Matrix360";
    private static CPCallBackMgr.MatrixCallBack matrixCallBack;

    public static void initInApplication(Application application) {
        Log.i(TAG, "init " + application.getPackageName());
    }

    public static void setActivity(Activity activity, CPCallBackMgr.MatrixCallBack callBack, boolean isLandscape) {
        matrixCallBack = callBack;
    }

    public static void execute(Activity activity, Intent intent, IDispatcherCallback callback) {
        callback.onFinished(answer(activity, intent));
    }

    public static void invokeActivity(Activity activity, Intent intent, IDispatcherCallback callback) {
        callback.onFinished(answer(activity, intent));
    }

    private static String answer(Activity activity, Intent intent) {
        switch (intent.getIntExtra("function_code", 0)) {
            case 257:
            case 258:
                String token = "qh" + Integer.toHexString(activity.getPackageName().hashCode());
                return "{\"errno\":0,\"data\":{\"access_token\":\"" + token + "\"}}";
            case 2052:
                return TextUtils.isEmpty(intent.getStringExtra("access_token")) ? "{\"error_code\":1}"
                        : "{\"error_code\":0,\"content\":{\"ret\":[{\"status\":2}]}}";
            case 260:
                return "{\"error_code\":" + (TextUtils.isEmpty(intent.getStringExtra("qihoo_user_id")) ? 1 : 0) + "}";
            case 265:
                return "{\"errno\":0}";
            case 2050:
                return "{\"which\":2}";
            case 1025:
            case 1035:
            case 1036:
                boolean order = !TextUtils.isEmpty(intent.getStringExtra("app_order_id"))
                        && !TextUtils.isEmpty(intent.getStringExtra("amount"));
                return order ? "{\"error_code\":-1,\"error_msg\":\"cancel\"}" : "{\"error_code\":1,\"error_msg\":\"param error\"}";
            default:
                return "{\"errno\":-2}";
        }
    }

    public static void statEventInfo(Activity activity, HashMap<String, String> eventMap) {
        Log.i(TAG, "statEventInfo " + eventMap);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public static void onNewIntent(Activity activity, Intent intent) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void destroy(Activity activity) {
    }
}
