// Stand-in for vivo push internals that the in-tree com.vivo.push.d.b (the notification guide
// dialog manager) calls.
package com.vivo.push.d;

import android.app.Activity;

import com.vivo.push.IPushActionListener;

/** Checks whether the guide dialog can show now and answers the result code. */
public class c implements Runnable {
    private final Activity activity;
    private final IPushActionListener listener;

    public c(b manager, Activity activity, IPushActionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onStateChanged(b.access$6300(activity));
    }
}
