/*
 * Fetches a Huawei push token on its own thread. It reads the app ID through
 * HuaweiPushManager.getHuaweiAppId and asks HmsInstanceId for a token with "HCM". A non-empty
 * result is saved with PushConfig2.setPushToken.
 */
package push.huawei;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;

import app.push.core.PushConfig2;

import app.push.util.PushLogger;

public class HuaweiTokenThread extends Thread {

    public final HuaweiPushManager manager;
    public final Context context;

    public HuaweiTokenThread(HuaweiPushManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            String appId = HuaweiPushManager.getHuaweiAppId(manager, context);
            // An empty ID is only logged; execution continues and the empty ID is still passed to
            // getToken.
            if (TextUtils.isEmpty(appId)) {
                Boolean blebEnabled = PushLogger.debugEnabled;
                Log.e("JJPushSDK.HonorJJPushManager", "getToken appid is empty");
            }
            String token = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
            if (TextUtils.isEmpty(token)) {
                Boolean blebEnabled = PushLogger.debugEnabled;
                Log.e("JJPushSDK.HonorJJPushManager", "getToken token is empty");
                // Returns without calling setPushToken, so an empty token is never stored.
                return;
            }
            PushLogger.logInfo("JJPushSDK.HonorJJPushManager", "HuaWeiManager getToken token received");
            PushConfig2.setPushToken(token);
        } catch (ApiException e) {
            PushLogger.logInfo("JJPushSDK.HonorJJPushManager", "getHWToken failed, e:" + e);
            e.printStackTrace();
        }
    }
}
