/*
 * Handles data messages for the standard HeyTap DataMessageCallbackService after the base class
 * processes them. The title, description and content become a PushMessage that is stored as the
 * singleton's worker and reported with the value 4.
 */
package cn.jj.push.aggpushsdk.channels.oppo;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.DataMessageCallbackService;

import app.push.core.PushListenerManager;
import app.push.core.JJPushSingleton;
import app.push.core.PushMessage;

import app.push.util.PushLogger;

import push.text.StringBuilders;

public class OPPOPushService extends DataMessageCallbackService {
  @Override
  public void processMessage(Context context, DataMessage dataMessage) {
    super.processMessage(context, dataMessage);
    PushLogger.logInfo("AggPushSDK.OPPOPushService", StringBuilders.createBuilder("processMessage message:").append(dataMessage.toString()).toString());
    PushMessage pushMessage = new PushMessage();
    pushMessage.title = dataMessage.getTitle();
    pushMessage.content = dataMessage.getDescription();
    pushMessage.parseJson(dataMessage.getContent());
    // Overwrites the worker left by any earlier message from any channel.
    JJPushSingleton.getInstance().worker = pushMessage;
    PushListenerManager.reportClick(context, pushMessage, 4);
  }
}
