/*
 * Provides a lazily created, process-wide single instance and reads the Huawei push app ID from
 * the application's manifest metadata. getHuaweiAppId looks up the "com.huawei.hms.client.appid"
 * meta-data entry, strips its "appid=" prefix and returns the rest. It falls back to an empty
 * string when the entry is missing, lacks the prefix, or the package lookup fails.
 */
package push.huawei;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import app.push.core.ManifestChecker;
import app.push.util.PushLogger;

public class HuaweiPushManager extends ManifestChecker {
    public static volatile HuaweiPushManager instance;

    public static HuaweiPushManager getInstance() {
        // The outer check skips locking once the instance exists, and the inner check keeps two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (HuaweiPushManager.class) {
                if (instance == null) {
                    instance = new HuaweiPushManager();
                }
            }
        }
        return instance;
    }


    public static String getHuaweiAppId(HuaweiPushManager huaweiPushManager, Context context) {
        // Dereferences the manager, so a null argument fails with NullPointerException before any
        // lookup.
        huaweiPushManager.getClass();
        String str = "";
        try {
            // Without GET_META_DATA, metaData is not filled in.
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String string = metaData == null ? null : metaData.getString("com.huawei.hms.client.appid");
            // The manifest value is stored as "appid=<id>"; strip the prefix
            if (!TextUtils.isEmpty(string) && string.startsWith("appid=")) {
                // For example "appid=12345" becomes "12345".
                str = string.substring(6);
                PushLogger.logInfo("JJPushSDK.HonorJJPushManager", "HuaWeiManager getHWAppid appid:" + str);
            }
        } catch (PackageManager.NameNotFoundException unused) {
            PushLogger.logInfo("JJPushSDK.HonorJJPushManager", "please check huawei appid manifest. (in com.huawei.hms.client.appid)");
        }
        return str;
    }
}
