// Stand-in for vivo push's com.vivo.push.PushClient: push is supported on vivo devices; turnOnPush
// answers 0 (101 when unsupported, 1003 before initialize) and getRegId a token derived from the app.
package com.vivo.push;

import android.content.Context;
import android.os.Build;

import com.vivo.push.listener.IPushQueryActionListener;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

public class PushClient {
    private static PushClient instance;
    private final Context context;
    private boolean initialized;
    private boolean turnedOn;

    private PushClient(Context context) {
        this.context = context;
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushClient(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isSupport() {
        return Build.MANUFACTURER.toLowerCase(Locale.US).equals("vivo");
    }

    public void initialize() {
        initialized = true;
    }

    public void turnOnPush(IPushActionListener listener) {
        int state = !isSupport() ? 101 : !initialized ? 1003 : 0;
        turnedOn = state == 0;
        listener.onStateChanged(state);
    }

    /**
     * The id is a name-based UUID of the package, so it is the same on every device, unlike a
     * regId issued by vivo's push service.
     */
    public void getRegId(IPushQueryActionListener<String, Integer> listener) {
        if (!turnedOn) {
            listener.onFail(1003);
            return;
        }
        String seed = "vivo:" + context.getPackageName();
        listener.onSuccess(UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""));
    }
}
