// Stand-in for OPPO (heytap msp) push's com.heytap.msp.push.HeytapPushManager: push is supported on
// OPPO, realme and OnePlus devices; register answers a token derived from the app and its key.
package com.heytap.msp.push;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

public class HeytapPushManager {
    private static Context context;
    private static String appKey;
    private static String appSecret;
    private static ICallBackResultService callback;

    public static void init(Context ctx, boolean debug) {
        context = ctx.getApplicationContext();
    }

    public static boolean isSupportPush(Context ctx) {
        String maker = Build.MANUFACTURER.toLowerCase(Locale.US);
        return maker.equals("oppo") || maker.equals("realme") || maker.equals("oneplus");
    }

    public static void register(Context ctx, String key, String secret, ICallBackResultService resultService) {
        context = ctx.getApplicationContext();
        appKey = key;
        appSecret = secret;
        callback = resultService;
        getRegister();
    }

    /** Registers again with the last key and callback. */
    public static void getRegister() {
        if (callback == null) {
            return;
        }
        String pkg = context.getPackageName();
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            callback.onRegister(-2, "app key or secret is empty", pkg, "");
            return;
        }
        String seed = "heytap:" + pkg + ":" + appKey;
        callback.onRegister(0, UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString(), pkg, "");
    }
}
