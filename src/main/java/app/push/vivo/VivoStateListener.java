/*
 * Handles the result of turning on vivo push: state 0 counts as success and starts a
 * registration-id query whose answer goes to VivoRegIdListener, while any other state is only
 * logged. The manager and context passed in here are handed on to that listener.
 */
package app.push.vivo;

import android.content.Context;
import android.util.Log;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

import app.push.util.PushLogger;

public class VivoStateListener implements IPushActionListener {

    public final VivoPushManager manager;
    public final Context context;

    public VivoStateListener(final VivoPushManager manager, final Context context) {
        super();
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onStateChanged(int state) {
        if (state == 0) {
            PushLogger.logInfo("JJPushSDK_VvJJPushManager", "VIVOManager onStateChanged turnOnPush success......");

            PushClient.getInstance(context.getApplicationContext())
                    .getRegId(new VivoRegIdListener(manager, context));
        } else {
            Log.e("JJPushSDK_VvJJPushManager", "VIVOManager onStateChanged turnOnPush error......" + state);
        }
    }
}
