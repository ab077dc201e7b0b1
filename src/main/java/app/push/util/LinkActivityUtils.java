/*
 * Starts an activity only after PackageManager confirms that at least one activity resolves the
 * intent, and logs the matches when debug logging is on.
 */
package app.push.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.List;

public class LinkActivityUtils {
    public static boolean startIfResolvable(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfos;
        try {
            // Flags 0 requests default matching; a query that throws is reported as false instead
            // of propagating.
            resolveInfos = pm.queryIntentActivities(intent, 0);
        } catch (Exception e) {
            return false;
        }
        if(resolveInfos != null && resolveInfos.size() > 0) {
            // 打印info日志
            for(int i=0; i<resolveInfos.size(); i++) {
                ResolveInfo resolveInfo = resolveInfos.get(i);
                StringBuilder infoBuilder = new StringBuilder();
                infoBuilder.append("resolveInfo.activityInfo.name:").append(resolveInfo.activityInfo.name)
                        .append("\n\r").append("resolveInfo.activityInfo.packageName:").append(resolveInfo.activityInfo.packageName);
                // The log text is built for every match but written only when
                // PushLogger.debugEnabled is true.
                if(PushLogger.debugEnabled) {
                    Log.i("JJPushSDK.LinkActivityUtils", infoBuilder.toString());
                }
            }

            // The intent as passed in is started, not a chosen match; startActivity sits outside
            // the try, so any exception it throws reaches the caller.
            context.startActivity(intent);
            return true;
        } else {
            Log.e("JJPushSDK.LinkActivityUtils", "not found activity");
            return false;
        }
    }
}
