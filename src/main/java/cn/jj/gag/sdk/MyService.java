/*
 * Each start command posts the same low-importance notification under a fixed id and moves the
 * service to the foreground; destruction removes it.
 */
package cn.jj.gag.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

/**
 * Foreground service the game starts (ApiManager.StartForeService) so it keeps running in the
 * background, and stops again (StoptForeService).
 */
public class MyService extends Service {
    private static final String CHANNEL_ID = "game_foreground";
    private static final int NOTIFICATION_ID = 1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification.Builder builder;
        // Notification channels exist from API 26. Creating a channel with an existing id reuses
        // that channel, so doing it on every start is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(android.R.drawable.stat_notify_sync).setContentTitle(getString(R.string.app_name));
        // The fixed id means repeated starts replace one notification rather than adding more.
        startForeground(NOTIFICATION_ID, builder.build());
        // After the process is killed, the system does not recreate the service.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // true also removes the notification.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; only started use is.
        return null;
    }
}
