/*
 * Builds the signed client-info JSON used for registration and runs click reports on a background
 * looper that starts on demand. WorkerThread owns a HandlerThread whose MessageHandler posts each
 * message 201 to the click receipt URL. It then schedules quitTask for 60 seconds later. A new
 * runMessage cancels that quit, and quit is refused while a 201 is still queued, so the looper
 * lives only while reports keep arriving. appContext and worker are static and shared with
 * PushListenerManager.
 */
package app.push.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

import app.push.util.ConfigPrefs;
import app.push.util.HexDigits;
import app.push.util.HttpUtils;
import app.push.util.PushLogger;
import app.push.util.PushUrlStore;
import app.push.util.ValueHolder;
import push.text.StringBuilders;

public class ServerRequest {
    public static Context appContext;
    public static WorkerThread worker;

    public static String genClientInfo(Context context) {
        // The timestamp is in whole seconds; for example, 12,345 ms becomes "12".
        long timeStamp = System.currentTimeMillis() / 1000L;
        String timeStampStr = String.valueOf(timeStamp);
        String authInfo = "";
        // Sign is the MD5 of the AppID value, a second PushConfig2 token and the timestamp string,
        // joined with no separators.
        authInfo = md5(PushConfig2.vivoToken + PushConfig2.meizuToken + timeStampStr);
        PushLogger.logInfo("JJPushSDK.JJPushServerReq", authInfo);
        JSONObject json = new JSONObject();
        try {
            json.put("AppID", PushConfig2.vivoToken);
            json.put("Timestamp", timeStampStr);
            json.put("Sign", authInfo);

            json.put("Firm", PushConfig2.xiaomiStatus);
            json.put("UID", PushConfig2.xiaomiToken);
            json.put("Ver", PushConfig2.huaweiStatus);

            json.put("PromoterId", PushConfig2.vivoStatus);
            String imei = "";
            try {
                // Any failure while reading the device ID, such as a SecurityException, leaves
                // IMEI as an empty string.
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String deviceId = tm.getDeviceId();
                if (deviceId != null) {
                    imei = deviceId;
                }
            } catch (Exception e) {
                //ignore
            }
            json.put("IMEI", imei);
            json.put("PackName", PushConfig2.packName);
            json.put("Token", PushConfig2.registerId);

            json.put("OnLine", PushConfig2.channelStatus);
            // ParaInt fields are sent only when they are not "0", and ParaString fields only when
            // they are non-empty. Each field must be non-null here, because the equals or length
            // call would throw.
            if (!PushConfig2.pushStatus.equals("0")) {
                json.put("ParaInt1", PushConfig2.pushStatus);
            }
            if (!PushConfig2.clickStatus.equals("0")) {
                json.put("ParaInt2", PushConfig2.clickStatus);
            }
            if (!PushConfig2.oppoStatus.equals("0")) {
                json.put("ParaInt3", PushConfig2.oppoStatus);
            }
            if (PushConfig2.appKey.length() != 0) {
                json.put("ParaString1", PushConfig2.appKey);
            }
            if (PushConfig2.packageName.length() != 0) {
                json.put("ParaString2", PushConfig2.packageName);
            }
            if (PushConfig2.appId.length() != 0) {
                json.put("ParaString3", PushConfig2.appId);
            }

        } catch (JSONException e) {
            // On a JSON error the partly filled object is still returned.
            Log.e("JJPushSDK.JJPushServerReq", StringBuilders.createBuilder("genClientInfo failed...")
                    .append(e.toString()).toString());
        }

        return json.toString();

    }

    /**
     * Each of the 16 digest bytes becomes two characters from HexDigits.digits, high nibble first,
     * which gives 32 characters.
     */
    private static String md5(String in) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(in.getBytes());
            byte[] hash = digest.digest();
            int len = hash.length;
            char[] tmp = new char[len << 1];
            for (int i = 0, j = 0; i < len; i++) {
                byte value = hash[i];
                // The 0x0f mask keeps the index in 0..15 even though the byte is signed; for
                // example, byte -1 gives indices 15 and 15.
                tmp[j++] = HexDigits.digits[(value >>> 4) & 0x0f];
                tmp[j++] = HexDigits.digits[value & 0x0f];
            }
            return new String(tmp);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static class WorkerThread {
        public MessageHandler handler;
        public Runnable quitTask;

        public WorkerThread() {
            // quitTask goes through sendCommand so that quitting runs under the same lock as
            // queuing.
            quitTask = new Runnable() {
                @Override
                public void run() {
                    WorkerThread.this.sendCommand("quit");
                }
            };
            HandlerThread handlerThread = new HandlerThread("TempThread");
            handlerThread.start();
            handler = new MessageHandler(handlerThread.getLooper());
        }

        public synchronized void sendCommand(String command, Object... args) {
            if (command.equals("runMessage")) {
                Message message;
                // A quit leaves handler null, so the next report starts a fresh HandlerThread.
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread("TempThread start again");
                    handlerThread.start();
                    handler = new MessageHandler(handlerThread.getLooper());
                }

                message = (Message) args[0];
                long delay = (Long) args[1];
                handler.removeCallbacks(quitTask);
                handler.sendMessageDelayed(message, delay);
            } else if (command.equals("quit")) {
                // A quit that finds a 201 still queued leaves the looper running, and the next
                // handled 201 schedules quitTask again.
                if (handler.hasMessages(201)) {
                    Boolean debugEnabled = PushLogger.debugEnabled;
                    Log.e("JJPushSDK.JJPushServerReq", "now has message");
                } else {
                    PushLogger.logInfo("JJPushSDK.JJPushServerReq", "quit: temp thread");
                    handler.getLooper().quit();
                    handler = null;
                }
            }

        }

        public class MessageHandler extends Handler {

            public MessageHandler(Looper looper) {
                super(looper);
            }

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 201) {
                    handler.removeCallbacks(quitTask);

                    String clientInfo = (String) msg.obj;
                    PushUrlStore urlStore = PushUrlStore.getInstance(appContext);

                    urlStore.loadUrls();

                    // The click URL is overridden only when Firm is "0": first by the stored
                    // clickUrl, then by the preference value, and otherwise the current
                    // clickRecptUrlAlt stays.
                    if (PushConfig2.xiaomiStatus.equals("0")) {
                        if (!TextUtils.isEmpty(urlStore.clickUrl)) {
                            PushConfig2.clickRecptUrlAlt = urlStore.clickUrl;
                        } else if (!TextUtils.isEmpty(ConfigPrefs.getString(urlStore.context, "jjpushsdk_msg_click_url_release_game", "")))
                            PushConfig2.clickRecptUrlAlt = ConfigPrefs.getString(urlStore.context, "jjpushsdk_msg_click_url_release_game", "");
                    }

                    PushLogger.logInfo("JJPushSDK.JJPushServerReq", StringBuilders.createBuilder("report url: ")
                            .append(PushConfig2.clickRecptUrlAlt).toString());

                    PushLogger.logInfo("JJPushSDK.JJPushServerReq", "reportInfo:" + clientInfo);

                    ValueHolder<byte[]> respData = new ValueHolder<>();
                    boolean postOk = HttpUtils.postJson(PushConfig2.clickRecptUrlAlt, clientInfo, 5000, respData);
                    if (postOk) {
                        String jsonResp = new String(respData.value);
                        PushLogger.logInfo("JJPushSDK.JJPushServerReq", "reportMsgClick server response:" + jsonResp);
                    } else {
                        Log.e("JJPushSDK.JJPushServerReq", "reportMsgClick doPost Failed!");
                    }

                    // Every handled report, whether it succeeded or failed, schedules a quit one
                    // minute later, so an idle worker stops its looper.
                    handler.postDelayed(quitTask, 60000L);

                }
            }
        }
    }
}
