// Stand-in for Sogou's single-player game SDK (com.sogou.singlegame.sdk): the exit dialog's result.
package com.sogou.singlegame.sdk.listener;

import android.app.Activity;

public abstract class OnExitListener {
    public final Activity activity;

    public OnExitListener(Activity activity) {
        this.activity = activity;
    }

    public abstract void onCompleted();
}
