/*
 * Handles the answer to the vivo SDK's registration-id query. On success the id becomes the push
 * token in PushConfig2, the shared status is set and the channel name is saved to ConfigPrefs; on
 * failure only a log line is written.
 */
package app.push.vivo;

import android.content.Context;

import com.vivo.push.listener.IPushQueryActionListener;

import java.util.Locale;

import app.push.core.PushConfig2;
import app.push.util.ConfigPrefs;
import app.push.util.JsonUtils;
import app.push.util.PushLogger;

public class VivoRegIdListener implements IPushQueryActionListener {

    public final Context context;

    public VivoRegIdListener(VivoPushManager vvPushManager, final Context context) {
        super();
        this.context = context;
    }

    @Override
    public void onFail(Object reason) {
        PushLogger.logInfo("JJPushSDK_VvJJPushManager",
                String.format(Locale.US, "vv get push token failed. errorCode:%s", reason));
    }

    @Override
    public void onSuccess(Object result) {
        final String regId = (String) result;
        PushLogger.logInfo("JJPushSDK_VvJJPushManager", "VIVOManager init, getRegID: " + regId);
        // When JsonUtils.isEmpty reports the id as empty, no token is stored, but the status and
        // the channel name below are still written.
        if (!JsonUtils.isEmpty(regId)) {
            PushConfig2.setPushToken(regId);
        }
        PushConfig2.xiaomiStatus = "5";

        ConfigPrefs.putString(context.getApplicationContext(), "ChannelName", "vivo");
    }
}
