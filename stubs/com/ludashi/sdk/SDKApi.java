// Stand-in for the LuDaShi game SDK (com.ludashi.sdk.SDKApi), a sign-in and billing service that
// can't be had here. Every answer goes to the listener given at initialize: init succeeds with a
// cp id and key; sign-in answers with a user derived from the cp id and the package, not yet
// verified as adult; a recharge is taken and answered unpaid (the SDK's cancel code 0).
package com.ludashi.sdk;

import android.app.Activity;
import android.util.Log;

public class SDKApi {
    private static final SDKApi instance = new SDKApi();
    private SDKResponseListener listener;
    private String cpId;
    private String packageName;
    private String fid;

    public static void initialize(Activity activity, String cpId, String cpKey, SDKResponseListener listener) {
        boolean ok = cpId != null && !cpId.isEmpty() && cpKey != null && !cpKey.isEmpty();
        instance.listener = listener;
        instance.cpId = ok ? cpId : null;
        instance.packageName = activity.getPackageName();
        listener.onResponse(new Response.InitializeResponse(ok ? Response.SUCCESS : Response.FAIL));
    }

    public static SDKApi getInstance() {
        return instance;
    }

    public void login(boolean showUi) {
        if (cpId == null) {
            listener.onResponse(new Response.LoginResponse(Response.FAIL, "", "", false, false));
            return;
        }
        fid = String.valueOf(Math.abs((packageName + ":" + cpId).hashCode()));
        listener.onResponse(new Response.LoginResponse(Response.SUCCESS,
                Integer.toHexString((fid + ":" + cpId).hashCode()), fid, false, false));
    }

    public void logout() {
        fid = null;
        if (listener != null) {
            listener.onResponse(new Response.LogOutResponse(Response.SUCCESS));
        }
    }

    /** False when the order can't be taken: nobody signed in, or no amount. */
    public boolean recharge(PayInfo info) {
        if (fid == null || info.amount <= 0) {
            return false;
        }
        listener.onResponse(new Response.RechargeResponse(Response.CANCEL, info.cpOrderId));
        return true;
    }

    public void onPause() {
        Log.i("SDKApi", "pause");
    }

    public void onResume() {
        Log.i("SDKApi", "resume");
    }

    public void onDestroy() {
        Log.i("SDKApi", "destroy");
    }
}
