/*
 * Wraps HeytapPushManager with a support check, a lazily built singleton and one shared callback
 * that receives registration results. On success the token is passed to PushConfig2. On failure
 * the callback may ask the SDK to register again, but only while the static retryEnabled flag is
 * true, and every registration result clears that flag.
 */
package app.push.oppo;

import android.content.Context;
import android.util.Log;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.Locale;

import org.json.JSONArray;

import app.push.core.ManifestChecker;
import app.push.core.PushConfig2;
import app.push.util.PushLogger;

public class OppoPushManager extends ManifestChecker {
    public static boolean retryEnabled = true;
    public static volatile OppoPushManager instance;
    public static JSONArray tokenList;

    public static boolean isSupported(Context context) {
        boolean isSupport = false;
        try {
            // Any exception thrown by the SDK check leaves the result false, so an error reads the
            // same as no support.
            isSupport = HeytapPushManager.isSupportPush(context);
        } catch (Exception e) {}
        return isSupport;
    }

    public static boolean setRetryEnabled(boolean enabled) {
        // Returns the value just assigned, so the caller gets back the flag it set.
        return retryEnabled = enabled;
    }

    public static OppoPushManager getInstance() {
        if (OppoPushManager.instance == null) {
            synchronized (OppoPushManager.class) {
                if (OppoPushManager.instance == null) {
                    OppoPushManager.instance = new OppoPushManager();
                }
            }
        }
        return OppoPushManager.instance;
    }

    /**
     * Shared SDK callback in which only onError and onRegister act; the other hooks are empty.
     */
    public static ICallBackResultService resultCallback = new ICallBackResultService() {
        @Override
        public void onError(int code, String message, String packageName, String extra) {
            Log.e("JJPushSDK.OppoPushManager", String.format(Locale.US, "oppo onError failed code:%d,msg:%s,pkg:%s", code, message, packageName));
        }

        @Override
        public void onSetPushTime(int code, String result) {

        }

        @Override
        public void onGetPushStatus(int code, int status) {

        }

        @Override
        public void onGetNotificationStatus(int code, int status) {

        }

        @Override
        public void onRegister(int code, String message, String packageName, String extra) {
            // A code of 0 means success, and message then carries the token rather than an error
            // text.
            if (code == 0) {
                PushLogger.logInfo("JJPushSDK.OppoPushManager",
                        String.format("get token success. token:%s,pkg:%s", message, packageName));
                PushConfig2.setPushToken(message);
            } else {
                Log.e("JJPushSDK.OppoPushManager",
                        "register failed code=" + code + ",msg=" + message);
                // Example: on the first failure retryEnabled is still true, so getRegister is
                // called and the flag is then cleared, and a second failure only logs; a success
                // that comes first also clears the flag.
                if (retryEnabled) {
                    PushLogger.logInfo("JJPushSDK.OppoPushManager", "register retry");
                    HeytapPushManager.getRegister();
                }
            }
            // Only one retry is attempted after a failed registration
            setRetryEnabled(false);
        }

        @Override
        public void onUnRegister(int code, String message, String packageName) {

        }
    };
}
