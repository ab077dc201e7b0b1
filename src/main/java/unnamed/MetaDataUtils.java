/*
 * Manifest meta-data and stored device id lookups with the same behavior as MetaDataHelper.
 * getMetaData asks the package manager for this package's ApplicationInfo with GET_META_DATA and
 * returns null for a null context or a failed lookup; getMetaDataValue then yields "" in that
 * case, and getDeviceId reads the "jjdata" preferences, returning null if no id was saved.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public class MetaDataUtils {
    public static String logTag = "TK_JJDataUtils";

    public static String getMetaDataValue(Context ctx, String metaKey) {
        String res = "";
        Bundle metaData = getMetaData(ctx);
        if (metaData == null) {
            return res;
        }
        try {
            Object obj = metaData.get(metaKey);
            // Integer values are converted with String.valueOf, e.g. 7 becomes "7"; anything else
            // is read with getString and its "" default, and any exception is logged and leaves
            // res as "".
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

    public static String getDeviceId(Context context) {
        return readDeviceId(context);
    }

    public static String readDeviceId(Context context) {
        SharedPreferences preferences = getPrefs(context);
        return preferences.getString("jjdata.device.id", null);
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("jjdata", Context.MODE_PRIVATE);
    }

    // 获取application中指定的meta-data
    public static Bundle getMetaData(Context ctx) {
        Bundle metaData = null;
        if (null != ctx) {
            try {
                ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
                        PackageManager.GET_META_DATA);
                metaData = ai.metaData;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return metaData;
    }
}
