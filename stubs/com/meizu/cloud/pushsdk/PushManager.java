// Stand-in for Meizu push's com.meizu.cloud.pushsdk.PushManager: register answers, as the push
// service does, with a broadcast to the app's receiver carrying a push id derived from the app and
// its app id, or code "110000" and no id when the app id or key is empty.
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushManager {
    public static final String ACTION_REGISTER = "com.meizu.flyme.push.intent.REGISTER.FEEDBACK";

    public static void register(Context context, String appId, String appKey) {
        Intent intent = new Intent(ACTION_REGISTER).setPackage(context.getPackageName());
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            intent.putExtra("code", "110000").putExtra("pushId", "");
        } else {
            String seed = "mz:" + context.getPackageName() + ":" + appId;
            intent.putExtra("code", "200").putExtra("pushId", UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString());
        }
        context.sendBroadcast(intent);
    }
}
