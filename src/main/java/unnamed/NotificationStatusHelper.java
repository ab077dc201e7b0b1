/*
 * Reports notification permission as a code: 0 enabled, 1 disabled, -1 below API 24 or on any
 * exception.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

public class NotificationStatusHelper {
    public static int getNotificationEnabledState(Context context) {
        int state = -1;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On API 23 the manager is fetched, but state stays -1 because
                // areNotificationsEnabled is called only from API 24.
                NotificationManager manager = context.getSystemService(NotificationManager.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    state = manager.areNotificationsEnabled() ? 0 : 1;
                }
            }
            return state;
        } catch (Exception e) {
            Log.e("NotifyHelper", "allowNotify exception: " + e);
            return -1;
        }
    }

}
