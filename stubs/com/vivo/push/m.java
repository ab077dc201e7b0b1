// Stand-in for vivo push internals that the in-tree com.vivo.push.d.b (the notification guide
// dialog manager) calls.
package com.vivo.push;

import android.os.SystemClock;

public class m {
    private static final m instance = new m();
    /** Calls closer together than this are too quick. */
    public static final long MIN_INTERVAL_MS = 2000L;

    public static m a() {
        return instance;
    }

    /** True when at least MIN_INTERVAL_MS has passed since lastCall (elapsedRealtime). */
    public static boolean a(long lastCall) {
        return lastCall == 0 || SystemClock.elapsedRealtime() - lastCall >= MIN_INTERVAL_MS;
    }
}
