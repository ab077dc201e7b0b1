/*
 * Checks whether a class can be loaded through the application's class loader, logging the message
 * and returning false when loading throws.
 */
package app.push.util;

import android.content.Context;

public class ClassExistUtils {
    public static boolean classExists(String classUrl, Context context) {
        try {
            context.getApplicationContext().getClassLoader().loadClass(classUrl);
            return true;
        } catch (Exception e) {
            PushLogger.logInfo("JJPushSDK.ClassExistUtils", "exist failed:" + e.getMessage());
        }
        return false;
    }
}
