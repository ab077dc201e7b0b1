/*
 * Interprets the reply to a direct upload post. A body containing "send success" reports true to
 * the optional callback. A null body, any other body or a request failure logs an error and clears
 * the client's uploadUrl without calling the callback, so the next upload queries the control URL
 * again.
 */
package com.rallevia;

final class UploadResponseHandler implements ResponseCallback {
  final ControllerClient client;
  final UploadCallback callback;

  UploadResponseHandler(ControllerClient client, UploadCallback callback) {
    this.client = client;
    this.callback = callback;
  }

  @Override
  public final void onSuccess(String response) {
    if (response == null) {
      Logger.error("Failed uploadCrashBytes response is null");
      this.client.uploadUrl = "";
    } else {
      if (response.contains("send success")) {
        if (null != this.callback) {
          this.callback.uploadCallback(true);
        }

      } else {
        Logger.error("Failed uploadCrashBytes(finish) response is " + response);
        this.client.uploadUrl = "";
      }
    }
  }

  @Override
  public final void onFailure(Exception e) {
    Logger.error("Failed uploadCrashBytes (error)" + e.toString());
    this.client.uploadUrl = "";
  }
}
