/*
 * Receives callbacks from the Meizu push SDK and forwards them into the shared push core. When a
 * notification arrives, it is turned into a JSON string and posted through UIThreadRouter, but
 * only if a listener is registered. A click becomes a PushMessage that is stored as the
 * singleton's worker and reported through PushListenerManager. A successful registration saves the
 * push ID as the push token, and the other status callbacks only log.
 */
package cn.jj.push.aggpushsdk.channels.meizu;

import android.content.Context;
import android.util.Log;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

import org.json.JSONException;
import org.json.JSONObject;

import app.push.core.PushSendCallback;
import app.push.core.PushListenerManager;
import app.push.core.JJPushSingleton;
import app.push.core.PushMessage;
import app.push.core.PushConfig2;

import app.push.util.JsonUtils;
import app.push.util.PushLogger;

import push.text.StringBuilders;

import app.uithread.UIThreadRouter;

public class MeiZuPushReceiver extends MzPushMessageReceiver {
  
  /**
   * Log tag for this receiver's own logging; the arrival dispatch in onNotificationArrived logs
   * under the PushListenerManager tag instead.
   */
  public String tag = "AggPushSDK.MeiZuPushReceiver";
  
  @Override
  public void onMessage(Context context, String s, String s1) {}
  
  @Override
  public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
    PushLogger.logInfo(this.tag, StringBuilders.createBuilder("onNotificationArrived mzPushMessage:").append(mzPushMessage.toString()).toString());
    String notifyId = String.valueOf(mzPushMessage.getNotifyId());
    String title = mzPushMessage.getTitle();
    String content = mzPushMessage.getContent();
    String selfDefineContent = mzPushMessage.getSelfDefineContentString();
    // Custom content that passes the JSON check moves to selfDefineKV, so at most one of the two
    // fields is non-empty: {"k":"v"} gives selfDefineKV {"k":"v"} and selfDefineContent "", while
    // "hello" gives selfDefineContent "hello" and selfDefineKV "".
    boolean isJson = JsonUtils.isValidJson(selfDefineContent);
    String selfDefineKV = "";
    if (isJson) {
      // A null value in the JSON branch becomes an empty string, and selfDefineKV stays empty.
      if (selfDefineContent == null) {
        selfDefineContent = "";
      } else {
        try {
          // The parsed value is not used
          new JSONObject(selfDefineContent).optString("EnterByPush", "");
        } catch (JSONException e) {
          // A parse failure is only printed; the content still moves to selfDefineKV below.
          e.printStackTrace();
        }
        // JSON custom content is sent as key/value data instead of plain content
        selfDefineKV = selfDefineContent;
        selfDefineContent = "";
      }
    }
    StringBuilder builder = StringBuilders.createBuilder("sendNotifyArrive message:");
    // Used only for the log line; an exception in any put skips the fields after it.
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("type", "0");
      jsonObject.put("id", notifyId);
      jsonObject.put("title", title);
      jsonObject.put("content", content);
      jsonObject.put("selfDefineContent", selfDefineContent);
      jsonObject.put("selfDefineKV", selfDefineKV);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    PushLogger.logInfo("AggPushSDK.PushListenerManager", builder.append(jsonObject.toString()).toString());
    // With no listener, nothing is posted and the arrival is not kept.
    if (PushListenerManager.listener == null) {
      Log.e("AggPushSDK.PushListenerManager", "sendNotifyArrive mPushLr is null!");
    } else {
      JSONObject messageJson = new JSONObject();
      try {
        messageJson.put("type", "0");
        messageJson.put("id", notifyId);
        messageJson.put("title", title);
        messageJson.put("content", content);
        messageJson.put("selfDefineContent", selfDefineContent);
        messageJson.put("selfDefineKV", selfDefineKV);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      // A false return from post is only logged; the arrival is not retried.
      if (!UIThreadRouter.post(0, messageJson.toString(), new PushSendCallback()))
        Log.e("AggPushSDK.PushListenerManager", "sendNotifyArrive sendMessage failed!"); 
    } 
  }
  
  @Override
  public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
    PushLogger.logInfo(this.tag, StringBuilders.createBuilder("onNotificationClicked mzPushMessage:").append(mzPushMessage.toString()).toString());
    PushMessage pushMessage = new PushMessage();
    pushMessage.id = String.valueOf(mzPushMessage.getNotifyId());
    pushMessage.title = mzPushMessage.getTitle();
    pushMessage.content = mzPushMessage.getContent();
    String str = mzPushMessage.getSelfDefineContentString();
    if (JsonUtils.isValidJson(str)) {
      pushMessage.parseJson(str);
    } else {
      pushMessage.selfDefineContent = str;
    } 
    // Replaces whatever worker the singleton held, so only the latest click stays there;
    // reportClick gets the value 3, where the OPPO services pass 4 and the VIVO receiver 5.
    JJPushSingleton.getInstance().worker = pushMessage;
    PushListenerManager.reportClick(context, pushMessage, 3);
  }
  
  @Override
  public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
    PushLogger.logInfo(this.tag, "onPushStatus...");
  }
  
  @Override
  public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
    String str = registerStatus.getPushId();
    Boolean debugEnabled = PushLogger.debugEnabled;
    // The full status is logged at error level before the empty check, so failed registrations
    // still leave a trace.
    Log.e(this.tag, registerStatus.toString());
    if (JsonUtils.isEmpty(str)) {
      Log.e(this.tag, "MeiZuPushReceiver onRegisterStatus -- pushID is Empty!");
      return;
    } 
    PushConfig2.setPushToken(str);
    PushLogger.logInfo(this.tag, "MeiZuPushReceiver onRegisterStatus -- success! token:" + str);
  }
  
  @Override
  public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
    PushLogger.logInfo(this.tag, "onSubAliasStatus...");
  }
  
  @Override
  public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
    PushLogger.logInfo(this.tag, "onSubTagsStatus...");
  }
  
  @Override
  public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
    PushLogger.logInfo(this.tag, "onUnRegisterStatus...");
  }
}
