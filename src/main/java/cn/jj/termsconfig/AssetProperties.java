/*
 * Reads a .properties file from the app's assets as UTF-8 into a Properties object, and looks up
 * keys with a fallback value. getProperty accepts the null that a failed load returns and then
 * gives back the default.
 */
package cn.jj.termsconfig;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class AssetProperties {

	/**
	 * 加载assets下的属性文件
	 */
	public static Properties loadProperties(Context context, String inFileName) {
		// Null or empty arguments, and any failure to open or parse the asset, give null instead
		// of an exception.
		if (context == null || inFileName == null || inFileName.length() == 0) {
			return null;
		}

		Properties ps = new Properties();
		InputStream in = null;
		InputStreamReader ir = null;
		try {
			in = context.getResources().getAssets().open(inFileName);
			ir = new InputStreamReader(in, "UTF-8");
			ps.load(ir);
			return ps;
		} catch (Exception e) {
			Log.i("JJTermsPopupSDK.IniPropertiesReadUtils", "loadFileFromAssets failed" + e.getMessage());
		} finally {
			try {
				if (in != null)
					in.close();
				if (ir != null)
					ir.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}


	public static String getProperty(Properties ps, String key, String defaultValue) {

		if (ps != null && ps.containsKey(key)) {
			return ps.getProperty(key, defaultValue);
		} else {
			return defaultValue;
		}

	}

}
