/*
 * Sends messages to the Android log; debug and info lines appear only while the JJDataApi given to
 * setConfig reports dry run, and errors always appear. Before setConfig, config is null, and the
 * exception is caught and printed, so those lines are dropped.
 */
package unnamed;

import android.util.Log;

/**
 * 统一输出日志类，内部自动判断开关
 *
 */
public class Logger {

    public static JJDataApi config;

    public static void setConfig(JJDataApi settings) {
        Logger.config = settings;
    }

    public static void logDebug(String TAG, String msg) {
        try {
            if (config.isDryRun()) {
                Log.i(TAG, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logInfo(String TAG, String msg) {
        try {
            if (config.isDryRun()) {
                Log.i(TAG, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logError(String TAG, String msg) {
        try {
            Log.e(TAG, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
