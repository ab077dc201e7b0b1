// Stand-in for vivo push internals that the in-tree com.vivo.push.d.b (the notification guide
// dialog manager) calls.
package com.vivo.push.util;

import android.util.Log;

public class t {
    public static void c(String tag, String message) {
        Log.i(tag, message);
    }
}
