// Stand-in for vivo push internals that the in-tree com.vivo.push.d.b (the notification guide
// dialog manager) calls.
package com.vivo.push.d;

import android.app.Activity;
import android.os.SystemClock;

import com.vivo.push.IPushActionListener;

/** As c, after waiting delay milliseconds. */
public class e implements Runnable {
    private final Activity activity;
    private final IPushActionListener listener;
    private final long delay;

    public e(b manager, Activity activity, IPushActionListener listener, long delay) {
        this.activity = activity;
        this.listener = listener;
        this.delay = delay;
    }

    @Override
    public void run() {
        SystemClock.sleep(delay);
        listener.onStateChanged(b.access$6300(activity));
    }
}
