/*
 * Logs info messages in pieces of at most 4000 characters by splitting them recursively; errors go
 * straight to Log.e without splitting.
 */
package app.push.util;

import android.util.Log;

public class PushLogger {
    public static Boolean debugEnabled = false;

    public static void logInfo(String tag, String message) {
        int maxLogSize = 1000 * 4;
        int msgLength = message.length();
        if (msgLength > maxLogSize) {
            // e.g. 9500 characters: repeatCount is 2, so [0,4000) and [4000,8000) are logged, then
            // the tail [8000,9500). At exactly 8000 characters the tail is empty.
            int repeatCount = msgLength / maxLogSize;
            for (int i = 0; i < repeatCount; i++) {
                logInfo(tag, message.substring(i * maxLogSize, (i + 1) * maxLogSize));
            }
            logInfo(tag, message.substring(repeatCount * maxLogSize, msgLength));
        } else {
            Log.i(tag, message);
        }
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }
}
