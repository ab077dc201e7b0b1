/*
 * Typed get and save helpers that store strings, booleans and ints in one shared-preferences file
 * named by PREFS_NAME; each call hands that fixed name to SharedPrefUtils, so callers pass only a
 * context, a key and a default or value.
 */
package unnamed;

import android.content.Context;

import cn.jj.sdkcomtools.utils.SharedPrefUtils;

public class ConfigPrefs {

    /**
     * Every method uses this as the preferences file name, so all keys here share one namespace;
     * changing it leaves values saved under the old name out of reach.
     */
    public static final String PREFS_NAME = "cn.jj.jjgamesdk.config";

    public static String getStringValue(Context context, String field, String defaultValue) {
        return SharedPrefUtils.getStringData(context, PREFS_NAME, field, defaultValue);
    }

    public static boolean saveStringValue(Context context, String field, String value) {
        return SharedPrefUtils.saveStringData(context, PREFS_NAME, field, value);
    }

    public static boolean getBooleanValue(Context context, String field, boolean defaultValue) {
        return SharedPrefUtils.getBooleanData(context, PREFS_NAME, field, defaultValue);
    }

    public static boolean saveBooleanValue(Context context, String field, boolean value) {
        return SharedPrefUtils.saveBooleanData(context, PREFS_NAME, field, value);
    }

    public static int getIntValue(Context context, String field, int defaultValue) {
        return SharedPrefUtils.getIntegerData(context, PREFS_NAME, field, defaultValue);
    }

    public static boolean saveIntValue(Context context, String field, int value) {
        return SharedPrefUtils.saveIntegerData(context, PREFS_NAME, field, value);
    }
}
