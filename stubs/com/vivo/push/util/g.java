// Stand-in for vivo push internals that the in-tree com.vivo.push.d.b (the notification guide
// dialog manager) calls.
package com.vivo.push.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class g {
    private static final Executor executor = Executors.newSingleThreadExecutor();

    public static Executor a() {
        return executor;
    }
}
