/*
 * Handles data messages from the HeyTap push SDK's compatible callback service after the base
 * class has processed them. Each message becomes a PushMessage that is stored as the singleton's
 * worker and reported through PushListenerManager with the value 4.
 */
package cn.jj.push.aggpushsdk.channels.oppo;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;

import app.push.core.PushListenerManager;
import app.push.core.JJPushSingleton;
import app.push.core.PushMessage;

import app.push.util.PushLogger;

import push.text.StringBuilders;

public class OPPOPushCompatibleService extends CompatibleDataMessageCallbackService {

  @Override
  public void processMessage(Context context, DataMessage dataMessage) {
    super.processMessage(context, dataMessage);
    PushLogger.logInfo("AggPushSDK.OPPOPushCompatibleService", StringBuilders.createBuilder("processMessage message:").append(dataMessage.toString()).toString());
    PushMessage pushMessage = new PushMessage();
    pushMessage.title = dataMessage.getTitle();
    pushMessage.content = dataMessage.getDescription();
    // The raw content string goes straight to parseJson for the custom fields; no id is set on
    // this path.
    pushMessage.parseJson(dataMessage.getContent());
    JJPushSingleton.getInstance().worker = pushMessage;
    PushListenerManager.reportClick(context, pushMessage, 4);
  }
}
