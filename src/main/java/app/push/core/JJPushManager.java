/*
 * Holds the push code's shared runtime state: the visible and live activity maps that
 * ActivityLifecycleTracker fills, the application context, and flags. The constructor stores the
 * application context, records the package name in PushConfig2 and initializes UIThreadRouter.
 * sendInfoToServer builds client-info JSON with ServerRequest.genClientInfo and posts it on a new
 * thread through UserRegisterTask. Without a register ID it sets PushConfig2.startPending and
 * returns. checkInit gates actions on the initialized flag.
 */
package app.push.core;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONObject;

import app.push.util.PushLogger;
import app.uithread.UIThreadRouter;
import push.text.StringBuilders;

public class JJPushManager {

    public HashMap<Object, Object> visibleActivities;
    public HashMap<Object, Object> activities;
    public Context context;
    public boolean initialized;
    public boolean retryFlag;
    public JSONObject pendingInfo;

    public JJPushManager(Context context) {
        this.context = null;
        this.initialized = false;
        this.retryFlag = false;
        this.pendingInfo = null;
        this.visibleActivities = new HashMap<>();
        this.activities = new HashMap<>();
        // Only the application context is kept, so passing an Activity here does not make the
        // manager hold that Activity.
        this.context = context.getApplicationContext();
        PushConfig2.packName = context.getPackageName();

        UIThreadRouter.init(context);
    }

    public final void sendInfoToServer() {
        if (PushConfig2.registerId == null || PushConfig2.registerId.length() == 0) {
            PushConfig2.startPending = true;
            Boolean debugEnabled = PushLogger.debugEnabled;
            Log.e("JJPushSDK.JJPushManager", "sendInfoToJJPushServer token is empty");
            return;
        }

        String initClientInfo = ServerRequest.genClientInfo(context);
        PushLogger.logInfo("JJPushSDK.JJPushManager", "clientInfo:" + initClientInfo);

        // The post runs on a fresh thread, so this method returns at once; UserRegisterTask only
        // logs the response.
        Thread thread = new Thread(new UserRegisterTask(initClientInfo));
        thread.start();
    }

    public final boolean checkInit(String action) {
        if (this.initialized) {
            return true;
        } else {
            String message = "Need init success before " + action;
            Boolean debugEnabled = PushLogger.debugEnabled;
            Log.e("JJPushSDK.JJPushManager", message);
            return false;
        }
    }

    // 0 = enabled, 1 = disabled, 2 = not determinable on this API level, 4 = lookup failed
    public int getNotificationStatus() {
        // The status stays 2 below API 24, where areNotificationsEnabled is not called; for
        // example, on API 23 the manager is fetched but 2 is still returned.
        byte status = 2;

        int result;
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                NotificationManager notificationManager = this.context.getSystemService(NotificationManager.class);
                if (Build.VERSION.SDK_INT >= 24) {
                    status = notificationManager.areNotificationsEnabled() ? (byte) 0 : 1;
                }
            }

            result = status;
        } catch (Exception e) {
            String message = StringBuilders.createBuilder("allowNotify: ").append(e.getMessage()).toString();
            Boolean debugEnabled = PushLogger.debugEnabled;
            Log.e("JJPushSDK.JJPushManager", message);
            // Any exception while looking up the status, such as a null manager, yields 4.
            result = 4;
        }

        return result;
    }
}
