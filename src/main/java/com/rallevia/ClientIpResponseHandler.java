/*
 * Turns the control endpoint's JSON reply into the client's cached IP. clientIP is copied only
 * when bUpload is true and the key is present, and a false bUpload leaves the old value. A missing
 * bUpload key, bad JSON, any other exception or a request failure resets clientIp to empty.
 */
package com.rallevia;

import org.json.JSONException;
import org.json.JSONObject;

final class ClientIpResponseHandler implements ResponseCallback {
  final ControllerClient client;

  ClientIpResponseHandler(ControllerClient client) {
    this.client = client;
  }

  @Override
  public final void onSuccess(String response) {
    try {
      JSONObject jsonHostnames = new JSONObject(response);
      boolean bUpload = jsonHostnames.getBoolean("bUpload");
      if (bUpload && jsonHostnames.has("clientIP")) {
        this.client.clientIp = jsonHostnames.getString("clientIP");
      }
    } catch (JSONException e) {
      Logger.error("error in parse json" + e);
      this.client.clientIp = "";
    } catch (Exception e) {
      Logger.error("get url Error" + e);
      this.client.clientIp = "";
    }
  }

  @Override
  public final void onFailure(Exception e) {
    Logger.error("get url Error" + e.toString());
    this.client.clientIp = "";
  }
}
