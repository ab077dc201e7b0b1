/*
 * Thin wrappers that read and write int, long, boolean and String values in one private
 * SharedPreferences file, "cn.jj.termspopup.config", the same file that TermsStatus and
 * VersionCheckTask open by name. Each put builds its own editor and calls commit(), which writes
 * synchronously and returns whether the write succeeded. Getters return defaultValue when the key
 * is absent.
 */
package cn.jj.termsconfig;

import android.content.Context;

public class SpUtils {

	/**
	 * 存值
	 */
	public static boolean putInt(Context context, String key, int value) {
		return context.getSharedPreferences("cn.jj.termspopup.config", Context.MODE_PRIVATE).edit().putInt(key, value).commit();
	}

	/**
	 * 存值
	 */
	public static boolean putBoolean(Context context, String key, boolean value) {
		return context.getSharedPreferences("cn.jj.termspopup.config", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}	
	
	/**
	 * 取值
	 */
	public static int getInt(Context context, String key, int defaultValue) {
		// Reading a key that was stored with a different type throws ClassCastException.
		return context.getSharedPreferences("cn.jj.termspopup.config", Context.MODE_PRIVATE).getInt(key, defaultValue);
	}
	
	/**
	 * 存值
	 */
	public static boolean putLong(Context context, String key, long value) {
		return context.getSharedPreferences("cn.jj.termspopup.config", Context.MODE_PRIVATE).edit().putLong(key, value).commit();
	}
	
	/**
	 * 存值
	 */
	public static boolean putString(Context context, String key, String value) {
		return context.getSharedPreferences("cn.jj.termspopup.config", Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/**
	 * 取值
	 */
	public static boolean getBoolean(Context context, String key, boolean defaultValue) {
		return context.getSharedPreferences("cn.jj.termspopup.config", Context.MODE_PRIVATE).getBoolean(key, defaultValue);
	}
}
