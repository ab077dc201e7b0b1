// Stand-in for Xiaomi push's com.xiaomi.mipush.sdk.MiPushClient: registerPush answers, as the push
// service does, with a "register" broadcast to the app's receiver: code 0 and a token derived from
// the app and its app id, or 70000001 when the app id or key is empty.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.UUID;

public class MiPushClient {
    public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";

    public static void registerPush(Context context, String appId, String appKey) {
        Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
        intent.putExtra("command", "register");
        ArrayList<String> arguments = new ArrayList<>();
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            intent.putExtra("result_code", 70000001L);
        } else {
            String seed = "mi:" + context.getPackageName() + ":" + appId;
            arguments.add(UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString());
            intent.putExtra("result_code", 0L);
        }
        intent.putStringArrayListExtra("command_arguments", arguments);
        context.sendBroadcast(intent);
    }
}
