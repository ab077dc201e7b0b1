// Stand-in for the QQ open SDK's com.tencent.tauth.Tencent (the QQ share service is not rebuilt).
// The QQ app is not here: shareToQQ (request 10103) and publishToQzone (10104) answer for it with a
// result computed from the request's parameters, delivered to the sharing activity's
// onActivityResult as the system would; onActivityResultData hands it to the listener:
// onComplete({"ret":0,"req_type":N}) when the parameters that req_type needs are present, onError
// otherwise, onCancel for a cancelled activity.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final String RESULT_CODE = "_qq_resp_ret";
    public static final String RESULT_TYPE = "_qq_resp_req_type";
    public final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return appId == null || appId.length() == 0 ? null : new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        int type = params.getInt("req_type");
        boolean ok = type == 1 ? has(params, "targetUrl") && has(params, "title")
                : type == 5 && has(params, "imageLocalUrl");
        answer(activity, 10103, type, ok);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        int type = params.getInt("req_type");
        answer(activity, 10104, type, type == 3 && (has(params, "summary") || params.getStringArrayList("imageUrl") != null));
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
            return true;
        }
        int type = data.getIntExtra(RESULT_TYPE, 0);
        if (data.getIntExtra(RESULT_CODE, -1) != 0) {
            listener.onError(new UiError(-6, "param error", "req_type " + type));
            return true;
        }
        try {
            listener.onComplete(new JSONObject().put("ret", 0).put("req_type", type));
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), ""));
        }
        return true;
    }

    private static boolean has(Bundle params, String key) {
        String value = params.getString(key);
        return value != null && value.length() > 0;
    }

    private static void answer(final Activity activity, final int requestCode, int type, boolean ok) {
        final Intent result = new Intent().putExtra(RESULT_TYPE, type).putExtra(RESULT_CODE, ok ? 0 : -6);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                activity.onActivityResult(requestCode, Activity.RESULT_OK, result, null);
            }
        });
    }
}
