/*
 * Receives Huawei HMS push events: a non-null data message becomes a type "1" PushMessage with its
 * id and data payload and is passed to PushListenerManager as a pass-through message. A non-empty
 * new token is saved through PushConfig2, while null messages and empty tokens are only logged.
 */
package cn.jj.push.aggpushsdk.channels.huawei;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import app.push.core.PushConfig2;
import app.push.core.PushListenerManager;
import app.push.core.PushMessage;

import app.push.util.PushLogger;

public class HuaWeiPushService extends HmsMessageService {
	public String tag = "JJPushSDK.HuaWeiPushService";

	@Override
	public void onMessageReceived(RemoteMessage message) {
		Log.e(tag, "onMessageReceived start....");
		if (message == null) {
			Log.e(tag, "onMessageReceived message is null");
		} else {
			PushMessage msg = new PushMessage();
			msg.id = message.getMessageId();
			msg.type = "1";
			msg.selfDefineContent = message.getData();
			Log.e(tag, "onMessageReceived start msg:" + msg);
			PushListenerManager.sendPassThroughMessage(msg);
		}
	}

	@Override
	public void onNewToken(String token) {
		// TextUtils.isEmpty covers both null and "" tokens, so neither reaches the stored token.
		if (TextUtils.isEmpty(token)) {
			Log.e(tag, "onNewToken token is empty");
		} else {
			PushLogger.logInfo(tag, "HuaWeiPushService onNewToken token:" + token);
			PushConfig2.setPushToken(token);
		}
	}
}
