// Stand-in for the Douyin open SDK's com.bytedance.sdk.open.aweme.utils.LogUtils: android.util.Log.
package com.bytedance.sdk.open.aweme.utils;

import android.util.Log;

public class LogUtils {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
