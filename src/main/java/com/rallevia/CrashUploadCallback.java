/*
 * Handles the server reply to the first step of a crash upload. When the JSON has bUpload true, it
 * records the client IP, builds the upload URL from uploadURL and sessionID, and posts the stored
 * crash bytes, synchronously or not as chosen by sync. A false bUpload posts nothing. A failed
 * request, a JSON error or any other exception clears uploader.uploadUrl.
 */
package com.rallevia;

import org.json.JSONException;
import org.json.JSONObject;

final class CrashUploadCallback implements ResponseCallback {
   final ControllerClient uploader;
   final UploadCallback callback;
   final boolean sync;
   final byte[] data;

   CrashUploadCallback(ControllerClient uploader, UploadCallback callback, boolean sync, byte[] data) {
      this.uploader = uploader;
      this.callback = callback;
      this.sync = sync;
      this.data = data;
   }

   @Override
   public final void onFailure(Exception e) {
      Logger.error("Post crash file Error" + e.toString());
      this.uploader.uploadUrl = "";
   }

   @Override
   public final void onSuccess(String response) {
      try {
         JSONObject json = new JSONObject(response);
         if (json.getBoolean("bUpload")) {
            if (json.has("clientIP")) {
               this.uploader.clientIp = json.getString("clientIP");
               this.uploader.lastIpQueryTime = System.currentTimeMillis();
            }

            String uploadUrl = json.getString("uploadURL");
            String sessionId = json.getString("sessionID");
            // For an uploadURL U and sessionID S, this gives U?appid=…&appkey=…&sessionid=S, which
            // is kept on the uploader and used as the post target.
            this.uploader.uploadUrl = uploadUrl + "?appid=" + "YOUR_APP_ID" + "&appkey=" + "YOUR_APP_KEY" + "&sessionid=" + sessionId;
            String url = this.uploader.uploadUrl;
            ResponseCallback responseCallback = this.uploader.createCallback(this.callback);
            if (this.sync) {
               HttpClient.postForm(url, responseCallback, this.data);
            } else {
               HttpClient.postFormAsync(this.uploader.context, url, responseCallback, this.data);
            }
         }
         return;
      } catch (JSONException e) {
         Logger.error("error in parse json" + e);
         this.uploader.uploadUrl = "";
         return;
      } catch (Exception e) {
         Logger.error("Post crash file Error" + e);
      }

      this.uploader.uploadUrl = "";
   }
}
