/*
 * Keeps widget state in one private SharedPreferences file: flags under caller-given keys, and a
 * string set of widget ids under one fixed key. Every method opens the file by the same name, so
 * calls share state through it and can come in any order. Adding and removing ids read the stored
 * set, change a copy and write the copy back with apply(), which saves in the background.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public abstract class AppWidgetPrefs {
    public static void saveBoolean(Context context, String key, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences("cn.jj.tkappwidgetsdk.tk_appwidget_prefs", Context.MODE_PRIVATE);
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * Stores the flag as int 1, not as a boolean, so a reader must use getInt on this key.
     */
    public static void markFlag(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("cn.jj.tkappwidgetsdk.tk_appwidget_prefs", Context.MODE_PRIVATE);
        prefs.edit().putInt(key, 1).apply(); // Use int 1 to indicate the flag is true
    }
    // 添加AppWidgetId到SharedPreferences
    public static void addAppWidgetId(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences("cn.jj.tkappwidgetsdk.tk_appwidget_prefs", Context.MODE_PRIVATE);
        // The set from getStringSet must not be changed in place, so it is copied into a new
        // HashSet before the edit.
        Set<String> existingIds = new HashSet<>(prefs.getStringSet("tk_total_appwidget_ids_key", new HashSet<>())); // 获取当前存储的ID
        // Adding an id that is already present leaves the set as it was, but it is still written
        // back.
        existingIds.add(String.valueOf(appWidgetId)); // 添加新ID

        SharedPreferences.Editor editor = prefs.edit();
        editor.putStringSet("tk_total_appwidget_ids_key", existingIds); // 保存更新后的ID集合
        editor.apply(); // 应用更改
    }

    // 获取所有AppWidgetId
    public static Set<String> getAppWidgetIds(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("cn.jj.tkappwidgetsdk.tk_appwidget_prefs", Context.MODE_PRIVATE);
        // Returns the set that the preferences hold, with no copy made, so callers should not
        // modify it; when nothing is stored, a new empty set is returned.
        return prefs.getStringSet("tk_total_appwidget_ids_key", new HashSet<>()); // 返回存储的ID集合
    }

    // 删除指定的AppWidgetId
    public static void removeAppWidgetId(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences("cn.jj.tkappwidgetsdk.tk_appwidget_prefs", Context.MODE_PRIVATE);
        Set<String> existingIds = new HashSet<>(prefs.getStringSet("tk_total_appwidget_ids_key", new HashSet<>())); // 获取当前存储的ID
        // Removing an id that is not present is a no-op, and the unchanged set is still written
        // back.
        existingIds.remove(String.valueOf(appWidgetId)); // 删除指定ID

        SharedPreferences.Editor editor = prefs.edit();
        editor.putStringSet("tk_total_appwidget_ids_key", existingIds); // 保存更新后的ID集合
        editor.apply(); // 应用更改
    }
}
