/*
 * Delivers push events to the single static IJJPushListener and reports notification clicks to the
 * server. sendPassThroughMessage hands the message text to UIThreadRouter.post with a callback
 * that forwards it to the listener. reportClick builds a click-report JSON from PushConfig2 fields
 * and the message's enterByPush, and queues it as message 201 on ServerRequest's shared worker.
 * Only after that does it notify the listener, so the report is queued even when no listener is
 * set.
 */
package app.push.core;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import cn.jj.push.aggpushsdk.IJJPushListener;

import org.json.JSONException;
import org.json.JSONObject;

import app.push.util.PushLogger;
import app.uithread.UIThreadRouter;

public class PushListenerManager {
    public static IJJPushListener listener;

    public static void sendPassThroughMessage(PushMessage message) {
        if (listener == null) {
            Boolean debugEnabled = PushLogger.debugEnabled;
            Log.e("JJPushSDK.PushListenerManager", "sendThroughMessage mPushLr is null!");
            return;
        }

        boolean postOk = UIThreadRouter.post(0, message.toString(), new UIThreadRouter.MessageCallback() {
            @Override
            public void onResult(int what, String payload) {
                listener.onReceivePassThroughMessage(payload);
            }
        });

        if (!postOk) {
            Boolean debugEnabled = PushLogger.debugEnabled;
            Log.e("JJPushSDK.PushListenerManager", "sendThroughMessage sendMessage failed!");
        }
    }

    public static void reportClick(Context context, PushMessage message, int onl) {
        JSONObject json = new JSONObject();
        try {
            json.put("UID", PushConfig2.xiaomiToken);
            // An onl of 0 keeps the configured Firm value; any other number replaces it, so 5
            // gives "5".
            json.put("Firm", onl == 0 ? PushConfig2.xiaomiStatus : String.valueOf(onl));
            json.put("AppID", PushConfig2.vivoToken);
            json.put("Token", PushConfig2.registerId);
            json.put("EnterByPush", message.enterByPush);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String reportInfo = json.toString();
        PushLogger.logInfo("JJPushSDK.PushListenerManager", "reportMsgClick info:" + reportInfo);

        // MessageHandler reads appContext to load URLs, so it is filled in before the first report
        // is queued.
        if (ServerRequest.appContext == null) {
            ServerRequest.appContext = context.getApplicationContext();
        }

        // Locking on ServerRequest.class makes concurrent first clicks create a single worker.
        synchronized (ServerRequest.class) {
            if (ServerRequest.worker == null) {
                ServerRequest.worker = new ServerRequest.WorkerThread();
            }
        }

        Message msg = Message.obtain();
        msg.obj = reportInfo;
        // 201 is the only what value that MessageHandler acts on, and the delay of 0 queues it
        // immediately.
        msg.what = 201;
        if (ServerRequest.worker != null) {
            ServerRequest.worker.sendCommand("runMessage", msg, 0L);
        }


        if (listener == null) {
            Log.e("JJPushSDK.PushListenerManager", "sendNotifyClick mPushLr is null!");
            return;
        }

        boolean postOk = UIThreadRouter.post(0, message.toString(), new UIThreadRouter.MessageCallback() {
            @Override
            public void onResult(int what, String payload) {
                listener.onNotificationMessageClicked(payload);
            }
        });

        if (!postOk) {
            Log.e("JJPushSDK.PushListenerManager", "sendNotifyClick sendMessage failed!");
        }

        Log.e("JJPushSDK.PushListenerManager","sendNotifyClick sendMessage:"+postOk);
    }
}
