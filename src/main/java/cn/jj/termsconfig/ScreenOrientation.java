/*
 * Works out whether the given Activity is meant to be landscape or portrait, returning a
 * Configuration.ORIENTATION_* value. It first reads the orientation declared for the context's
 * class in the manifest through PackageManager. Only when that value is unspecified or unknown, or
 * the lookup fails, does it fall back to the current configuration's orientation.
 */
package cn.jj.termsconfig;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.Log;

public class ScreenOrientation {

    /***
     * 获取APP设置中的屏幕方向和当前屏幕方向
     * 如果 ActivityInfo 获取屏幕方向失败，使用配置中的屏幕方向
     */
    public static int getScreenOrientation(String tag, Context context) {
        int orientation = -1;
        try {
            String pkName = context.getApplicationContext().getPackageName();
            PackageManager manager = context.getApplicationContext().getPackageManager();
            Log.i(tag, "className:" + context.getClass().getName());
            // The component name is built from the context's runtime class, so this only resolves
            // when context is a declared Activity. Otherwise getActivityInfo throws
            // NameNotFoundException, and the catch turns that into the fallback path.
            ActivityInfo activityInfo = manager.getActivityInfo(new ComponentName(pkName, context.getClass().getName()), 0);
            int screenOrientation = activityInfo.screenOrientation;
            // The three landscape and three portrait manifest values are folded into the two
            // Configuration constants. Any other value, such as unspecified or plain sensor,
            // leaves -1.
            switch (screenOrientation) {
                case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                    orientation = Configuration.ORIENTATION_LANDSCAPE;
                    break;
                case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
                case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                    orientation = Configuration.ORIENTATION_PORTRAIT;
                    break;
                default://未指定屏幕方向,使用手机屏幕方向
                    orientation = -1;
                    break;
            }
            Log.d(tag, "get screenOrientation by packageManager: " + screenOrientation);
        } catch (Exception e) {
            Log.i(tag, "getActivityInfo error:" + e.getMessage());
        }
        // -1 marks both an undetermined manifest value and a failed lookup. The current
        // configuration's value is returned as is, which may be ORIENTATION_UNDEFINED.
        if (orientation == -1) {//读取配置失败，兼容方案
            Log.i(tag, "use getConfiguration method to get orientation");
            Configuration config = context.getResources().getConfiguration();
            int configOrientation = config.orientation;
            orientation = configOrientation;
            String orientationStr1 = " 其他";
            switch (configOrientation) {
                case Configuration.ORIENTATION_UNDEFINED:
                    orientationStr1 = "ORIENTATION_PORTRAIT: 未指定";
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    orientationStr1 = "ORIENTATION_PORTRAIT: 横屏";
                    break;
                case Configuration.ORIENTATION_PORTRAIT:
                    orientationStr1 = "ORIENTATION_PORTRAIT: 竖屏";
                    break;
            }
            Log.i(tag, orientationStr1);
        }
        return orientation;
    }

}
