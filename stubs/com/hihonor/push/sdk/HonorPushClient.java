// Stand-in for Honor push's com.hihonor.push.sdk.HonorPushClient: getPushToken answers a token
// derived from the app's package, or error 8001002 before init.
package com.hihonor.push.sdk;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class HonorPushClient {
    private static final HonorPushClient instance = new HonorPushClient();
    private Context context;

    public static HonorPushClient getInstance() {
        return instance;
    }

    public void init(Context context, boolean autoInit) {
        this.context = context.getApplicationContext();
    }

    public void getPushToken(HonorPushCallback<String> callback) {
        if (context == null) {
            callback.onFailure(8001002, "not initialized");
            return;
        }
        String seed = "honor:" + context.getPackageName();
        callback.onSuccess(UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString());
    }
}
