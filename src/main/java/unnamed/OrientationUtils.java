/*
 * Works out whether an activity is landscape or portrait and returns
 * Configuration.ORIENTATION_LANDSCAPE or ORIENTATION_PORTRAIT. It first reads, through
 * PackageManager, the screenOrientation declared for the context's own class. Only when that gives
 * no fixed landscape or portrait value does it fall back to the current resources configuration.
 * classContext is used only as the log tag.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.Log;

public class OrientationUtils {

    public final static String TAG = "JJTerms.OrientationUtils";

    /**
     * 获取横竖屏配置
     */
    public static int getScreenOrientation(String classContext, Context context) {
        // -1 means no value decided yet; any declared value other than the six listed cases, such
        // as unspecified or sensor, keeps it at -1 and triggers the fallback.
        int ret = -1;
        try {
            String packageName = context.getApplicationContext().getPackageName();
            PackageManager pm = context.getApplicationContext().getPackageManager();
            Log.i(classContext, "className:" + context.getClass().getName());
            // The component is built from the application package and the context's runtime class,
            // so a context that is not an activity declared in the manifest makes getActivityInfo
            // throw, and the catch below sends it to the fallback.
            ComponentName cn = new ComponentName(packageName, context.getClass().getName());
            Log.i(classContext, "activity name: " + cn.getClassName());
            ActivityInfo ai = pm.getActivityInfo(cn, 0);
            switch (ai.screenOrientation) {
                case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE: {
                    ret = Configuration.ORIENTATION_LANDSCAPE;
                }
                    break;
                case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE: {
                    ret = Configuration.ORIENTATION_LANDSCAPE;
                }
                    break;
                case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT: {
                    ret = Configuration.ORIENTATION_PORTRAIT;
                }
                    break;
                case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT: {
                    ret = Configuration.ORIENTATION_PORTRAIT;
                }
                    break;
            }
            Log.d(classContext, "get screenOrientation by packageManager: " + ai.screenOrientation);
        } catch (Exception e) {
            Log.i(classContext, "getActivityInfo error:" + e.getMessage());
        }

        if (ret == -1) {
            android.content.res.Configuration configuration = context.getResources().getConfiguration();
            Log.i(classContext, "use getConfiguration method to get orientation");
            // Example: an activity with no fixed orientation, on a device currently held sideways,
            // returns ORIENTATION_LANDSCAPE here; the switch below only logs and does not change
            // ret.
            ret = configuration.orientation;
            switch (ret) {
                case Configuration.ORIENTATION_LANDSCAPE: {
                    Log.i(classContext, "ORIENTATION_PORTRAIT: 横屏");
                }
                break;
                case Configuration.ORIENTATION_PORTRAIT: {
                    Log.i(classContext, "ORIENTATION_PORTRAIT: 竖屏");
                }
                break;
                case Configuration.ORIENTATION_UNDEFINED: {
                    Log.i(classContext, "ORIENTATION_PORTRAIT: 未指定");
                }
                break;
                default: {
                    Log.i(classContext, " 其他");
                }
                break;
            }
        }
        return ret;
    }
}
