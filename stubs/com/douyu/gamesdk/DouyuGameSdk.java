// Stand-in for the Douyu game SDK (com.douyu.gamesdk), a sign-in and billing service that can't be
// had here. Sign-in answers with a session derived from the package; pay always answers unpaid
// (the SDK's cancel code "-100"); the exit dialog is confirmed.
package com.douyu.gamesdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

public class DouyuGameSdk {
    /** The SDK's "cancelled by the user" code. */
    public static final String CANCEL = "-100";

    private static final DouyuGameSdk instance = new DouyuGameSdk();
    private static boolean debug;
    private DouyuCallback sdkCallback;
    private String sid;

    public static void debugMode(boolean enable) {
        debug = enable;
    }

    public static String getSDKVersion() {
        return debug ? "stand-in-debug" : "stand-in";
    }

    public static DouyuGameSdk getInstance() {
        return instance;
    }

    public void setSdkCallback(DouyuCallback callback) {
        sdkCallback = callback;
    }

    public void login(Activity activity, DouyuCallback callback) {
        sid = Integer.toHexString((activity.getPackageName() + ":douyu").hashCode());
        callback.onSuccess(new DouyuSdkParams().put("sid", sid));
    }

    public void showExitDialog(Activity activity, DouyuCallback callback) {
        callback.onSuccess(new DouyuSdkParams());
    }

    public void pay(DouyuSdkParams params, DouyuCallback callback) {
        if (sid == null) {
            callback.onError("-101", "not logged in");
            return;
        }
        callback.onError(CANCEL, "pay cancelled, order " + params.get("third_order_id", "") + " not paid");
    }

    public Bitmap getSplashBitmap(Activity activity, boolean portrait) {
        Bitmap bitmap = portrait ? Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)
                : Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(255, 120, 0));
        return bitmap;
    }
}
