/*
 * Receives Honor push events: each non-null data message is wrapped as a type "1" PushMessage
 * carrying the message id and raw data, then handed to PushListenerManager as a pass-through
 * message. Non-empty refreshed tokens are stored through PushConfig2, while null messages and
 * empty tokens are only logged.
 */
package cn.jj.push.aggpushsdk.channels.honor;

import android.text.TextUtils;
import android.util.Log;

import com.hihonor.push.sdk.HonorMessageService;
import com.hihonor.push.sdk.HonorPushDataMsg;

import app.push.core.PushConfig2;
import app.push.core.PushListenerManager;
import app.push.core.PushMessage;

import app.push.util.PushLogger;

public class HonorPushService extends HonorMessageService {
    public String tag = "JJPushSDK.HuaWeiPushService";

    @Override
    public void onMessageReceived(HonorPushDataMsg message) {
        Log.e(this.tag, "onMessageReceived start....");

        if (message == null) {
            Log.e(this.tag, "onMessageReceived message is null");
        } else {
            PushMessage msg = new PushMessage();
            // Type "1" is the same value the Huawei service sets for its pass-through messages.
            msg.type = "1";
            msg.id = String.valueOf(message.getMsgId());
            msg.selfDefineContent = message.getData();
            Log.e(this.tag, "onMessageReceived start msg:" + msg);

            // Honor data messages are only forwarded as pass-through; no arrival or click callback
            // is raised here.
            PushListenerManager.sendPassThroughMessage(msg);
        }

    }

    @Override
    public void onNewToken(String token) {
        if (TextUtils.isEmpty(token)) {
            Log.e(this.tag, "onNewToken token is empty");
        } else {
            PushLogger.logInfo(this.tag, "HonorPushService onNewToken token:" + token);
            PushConfig2.setPushToken(token);
        }

    }
}
