/*
 * Creates a low-importance notification channel, builds a notification titled with the app's name,
 * and makes the given service a foreground service with it. The notification id comes from the
 * channel id, so the same channel always reuses one notification.
 */
package com.android.linkboost.multi;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;

import com.android.linkboost.multi.register.MpAccRegister;

/**
 * Keeps a service in the foreground with a silent notification on its own channel, when the
 * session's start_foreground is 1.
 */
public class ForegroundUtil {
    public static void startForeground(Service service, String channelId, String name) {
        if (MpAccRegister.startForeground != 1) {
            return;
        }
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists leaves that channel in place. IMPORTANCE_LOW
        // shows the notification without sound.
        manager.createNotificationChannel(new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_LOW));
        Notification notification = new Notification.Builder(service, channelId)
                .setSmallIcon(android.R.drawable.stat_sys_upload)
                .setContentTitle(DeviceUtils2.getAppName(service))
                .build();
        // The same channelId always yields the same notification id.
        service.startForeground(channelId.hashCode(), notification);
    }
}
