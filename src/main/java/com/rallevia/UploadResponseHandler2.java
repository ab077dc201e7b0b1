/*
 * First step of a two-request upload: reads the controller's JSON reply and, when bUpload is true,
 * posts the held body to the returned uploadURL with the sessionID, passing the reply to a
 * HeartbeatUploadCallback. A clientIP in the reply is stored on the ControllerClient together with
 * the time it was learned.
 */
package com.rallevia;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadResponseHandler2
    implements ResponseCallback {
  UploadResponseHandler2(ControllerClient cc, UploadCallback callback1,  byte[] data) {
    this.owner=cc;
    this.callback=callback1;
    this.body = data;
  }

  public final  void onFailure(Exception exception) {
    Logger.error("Post json Error"+exception.toString());
  }

  public final  void onSuccess(String str) {
    try {
      JSONObject result = new JSONObject(str);
      // bUpload false ends here with no log; a missing key throws JSONException, which is logged.
      if(result.getBoolean("bUpload")) {
        if(result.has("clientIP")) {

          owner.clientIp=result.getString("clientIP");
          owner.lastIpQueryTime = System.currentTimeMillis();

        } 

        String uploadURL=result.getString("uploadURL");
        String sessionID=result.getString("sessionID");
        // The query string carries appid and appkey exactly as written, followed by the session id
        // from the reply.
        String url=uploadURL+"?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&sessionid="+sessionID;

        final ResponseCallback  nextTime = new HeartbeatUploadCallback(this);
        HttpClient.postJsonAsync(owner.context,url,nextTime,body);
      } 
    } catch (JSONException je) {
      Logger.error("error in parse json"+je);
    }  catch (Exception ex) {
      Logger.error("Post json Error"+ex);
    }
  }

  final ControllerClient owner;
  final UploadCallback callback;
  final byte[] body;
}
