/*
 * Receives vivo push callbacks. A clicked notification becomes a PushMessage that is stored as the
 * singleton's worker and reported through PushListenerManager with the value 5. A non-empty
 * registration ID is saved as the shared push token.
 */
package cn.jj.push.aggpushsdk.channels.vivo;

import android.content.Context;
import android.util.Log;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import app.push.core.PushListenerManager;
import app.push.core.JJPushSingleton;
import app.push.core.PushMessage;
import app.push.core.PushConfig2;

import app.push.util.JsonUtils;
import app.push.util.PushLogger;

import push.text.StringBuilders;

public class VIVOPushReceiver extends OpenClientPushMessageReceiver {
  
  public String tag = "AggPushSDK_VvPushReceiver";
  
  @Override
  public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {
    PushLogger.logInfo(this.tag, StringBuilders.createBuilder("VIVOPushReceiver onNotificationMessageClicked upsNotificationMessage:").append(upsNotificationMessage.toString()).toString());
    PushMessage pushMessage = new PushMessage();
    pushMessage.id = String.valueOf(upsNotificationMessage.getMsgId());
    pushMessage.title = upsNotificationMessage.getTitle();
    pushMessage.content = upsNotificationMessage.getContent();
    // The skip content fills selfDefineContent, then parseMap adds the notification's parameter
    // map, so both sources feed the same message.
    pushMessage.selfDefineContent = upsNotificationMessage.getSkipContent();
    pushMessage.parseMap(upsNotificationMessage.getParams());
    // The message is set as the worker before reportClick runs and replaces any earlier one.
    JJPushSingleton.getInstance().worker = pushMessage;
    PushListenerManager.reportClick(context, pushMessage, 5);
  }
  
  @Override
  public void onReceiveRegId(Context context, String regId) {
    // An empty regId is logged at error level and returns before setPushToken, so this callback
    // leaves the stored token unchanged.
    if (JsonUtils.isEmpty(regId)) {
      Boolean debugEnabled = PushLogger.debugEnabled;
      Log.e(this.tag, "onReceiveRegId -- regID is Empty!"); 
      return;
    } 
    PushConfig2.setPushToken(regId);
    PushLogger.logInfo(this.tag, "onReceiveRegId -- success! token: " + regId);
  }
}
