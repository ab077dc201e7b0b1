/*
 * Reports whether a service with the given fully qualified class name is declared in the calling
 * app's own package.
 */
package app.push.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

public class ServiceUtils {
    public static boolean hasService(Context context, String serviceName) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SERVICES);
            ServiceInfo[] services = packageInfo.services;

            if (services != null) {
                for (ServiceInfo s : services) {
                    // This is an exact string match; a null serviceName throws here and is caught,
                    // giving false.
                    if (serviceName.equals(s.name)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a failed package lookup, is logged and gives false.
            PushLogger.logInfo("JJPushSDK.PackageUtils", "Exception:" + e.getMessage());
        }
        return false;
    }
}
