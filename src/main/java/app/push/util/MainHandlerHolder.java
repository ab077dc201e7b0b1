/*
 * Holds a static Handler slot, null until code assigns it.
 */
package app.push.util;

import android.os.Handler;

public class MainHandlerHolder {
    public static Handler mainHandler = null;
}
