/*
 * Reads and writes string values in a single private SharedPreferences file.
 */
package app.push.util;

import android.content.Context;

public class ConfigPrefs {

	public static boolean putString(Context context, String key, String value) {
		// Mode 0 is MODE_PRIVATE; commit writes synchronously and returns whether the write
		// succeeded.
		return context.getSharedPreferences("cn.jj.push.aggpushsdk.config", 0).edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key, String defaultValue) {
		// Returns defaultValue when the key was never stored.
		return context.getSharedPreferences("cn.jj.push.aggpushsdk.config", 0).getString(key, defaultValue);
	}
}
