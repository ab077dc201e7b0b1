/*
 * Static wrappers over Android SharedPreferences: each call opens the named preference file in
 * private mode and reads or writes one value. The save and remove methods commit synchronously and
 * return whether the write reached storage, so they block the calling thread for the disk write.
 * getEditor hands back an open editor whose changes take effect only after the caller commits or
 * applies it.
 */
package cn.jj.sdkcomtools.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SharedPrefUtils {
    public static Map<String, ?> getAllData(Context ctx, String pref){
        SharedPreferences sp = ctx.getSharedPreferences(pref, Activity.MODE_PRIVATE);
        return sp.getAll();
    }

    /**
     * A missing key yields defValue; a key stored under another type makes getBoolean throw
     * ClassCastException.
     */
    public static boolean getBooleanData(Context ctx, String pref, String key, boolean defValue) {
        SharedPreferences sp = ctx.getSharedPreferences(pref, Activity.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }

    public static SharedPreferences.Editor getEditor(Context ctx, String pref){
        SharedPreferences sp = ctx.getSharedPreferences(pref, Activity.MODE_PRIVATE);
        return sp.edit();
    }

    public static int getIntegerData(Context ctx, String pref, String key, int defValue) {
        SharedPreferences sp = ctx.getSharedPreferences(pref, Activity.MODE_PRIVATE);
        return sp.getInt(key, defValue);
    }

    public static String getStringData(Context ctx, String pref, String key, final String defValue) {
        SharedPreferences sp = ctx.getSharedPreferences(pref, Activity.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

    public static void removeConf(Context ctx, String pref){
        SharedPreferences.Editor editor = getEditor(ctx, pref);
        editor.clear();
        // The commit result is discarded here, so callers cannot tell whether the clear was
        // written.
        editor.commit();
    }

    public static boolean removeData(Context ctx, String pref, String key){
        SharedPreferences sp = ctx.getSharedPreferences(pref, Activity.MODE_PRIVATE);
        return sp.edit().remove(key).commit();
    }

    public static boolean saveBooleanData(Context ctx, String pref, String key, boolean value) {
        SharedPreferences sp = ctx.getSharedPreferences(pref, Activity.MODE_PRIVATE);
        return sp.edit().putBoolean(key, value).commit();
    }

    public static boolean saveIntegerData(Context ctx, String pref, String key, int value) {
        SharedPreferences sp = ctx.getSharedPreferences(pref, Activity.MODE_PRIVATE);
        return sp.edit().putInt(key, value).commit();
    }

    public static boolean saveStringData(Context ctx, String pref, String key, final String value) {
        SharedPreferences sp = ctx.getSharedPreferences(pref, Activity.MODE_PRIVATE);
        return sp.edit().putString(key, value).commit();
    }
}
