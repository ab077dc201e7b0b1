// Stand-in for HMS push's com.huawei.hms.push.HmsMessageService: the service the push app starts
// with a data message (extras "message_id", "data") or a new token (extra "token").
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("token")) {
            onNewToken(intent.getStringExtra("token"));
        } else if (intent != null) {
            onMessageReceived(new RemoteMessage(intent.getStringExtra("message_id"), intent.getStringExtra("data")));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }
}
