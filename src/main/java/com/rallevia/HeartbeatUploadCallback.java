/*
 * Handles the reply to the second request of an upload, the one posted to the upload URL. A
 * response containing send success is reported with true to the UploadCallback held by the
 * UploadResponseHandler2 that created it; other responses, null and failures are only logged and
 * the callback is not called.
 */
package com.rallevia;

final class HeartbeatUploadCallback
    implements ResponseCallback {
  
  final UploadResponseHandler2 my;

  HeartbeatUploadCallback(UploadResponseHandler2 ucheck) {
    this.my=ucheck;
  }
  public final void onFailure(Exception exception) {
        Logger.error("Mis uploadHeartbeatAsyn error "+exception.toString());
  }

  public final void onSuccess(String response) {
        if (response != null)
        {
            if (response.contains("send success"))
            {
              Logger.debug("Send json response is " + response);
              if (my.callback != null)
              {
                  my.callback.uploadCallback(true);
              }
            }
              else
            {
              Logger.debug("Failed Mis uploadHeartbeatAsyn response is " + response);

            }
        }else {
              Logger.error("Failed Mis uploadHeartbeatAsyn response is null");

        }
  }
}
