/*
 * Reads values from the application's manifest meta-data and a device id kept in the "jjdata"
 * shared preferences. getMetaDataValue fetches the meta-data Bundle through getMetaData and turns
 * the chosen entry into a string, giving an empty string when the bundle is missing or the lookup
 * throws; the device id helpers go through getPrefs and return null when no id is stored.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public class MetaDataHelper {
    public static String logTag = "TK_JJDataUtils";

    public static String getMetaDataValue(Context context, String metaKey) {
        String res = "";
        Bundle metaData = getMetaData(context);
        if (metaData == null) {
            return res;
        }
        try {
            Object obj = metaData.get(metaKey);
            // Integer entries are turned into text, e.g. 42 becomes "42"; other entries go through
            // getString, which gives "" when the key is absent.
            if (obj instanceof Integer) {
                res = String.valueOf(obj);
            } else {
                res = metaData.getString(metaKey, "");
            }

        } catch (Exception e) {
            Log.i(logTag, "getMetaDataValue error:" + e.getMessage());
        }
        Log.i(logTag, "getMetaDataValue result:" + res);
        return res;
    }

    public static String getStoredDeviceId(Context ctx) {
       return readDeviceId(ctx);
    }

    public static String readDeviceId(Context context) {
        SharedPreferences preferences = getPrefs(context);
        return preferences.getString("jjdata.device.id", null);
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("jjdata", Context.MODE_PRIVATE);
    }

    // 获取application中指定的meta-data
    public static Bundle getMetaData(Context context) {
        Bundle metaData = null;
        if (null != context) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                metaData = appInfo.metaData;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return metaData;
    }


}
