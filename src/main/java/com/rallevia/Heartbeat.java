/*
 * Sends an hourly JSON heartbeat describing the app, device and user through ControllerClient. The
 * singleton is built once per process with a Context, and its constructor bumps a counter kept in
 * DataStore, so each process start gets the next launchIndex. start posts HeartbeatTask on the
 * worker thread's handler, which reposts itself, and stop removes it. start does nothing until
 * CrashMonitor reports it has started.
 */
package com.rallevia;

import android.content.Context;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

public class Heartbeat {
  private  Heartbeat(Context context) {
    this.context = context;
    DataStore dataStore = DataStore.getInstance(context);
    // The stored value before incrementing becomes this run's launchIndex; e.g. a stored 4 gives
    // launchIndex 4 and saves 5.
    long launches = dataStore.getReportTime();
    dataStore.setReportTime(launches+1);
    launchIndex = launches;
    // -1 marks that no heartbeat has gone out yet, which sendHeartbeat reports as isStart 1.
    lastHeartbeatHour = -1;
    handler = WorkerThread.getInstance().getHandler();
    heartbeatTask = new HeartbeatTask(this);
  }

  public synchronized static Heartbeat getInstance(Context context) {
    if (instance == null) {
      instance = new Heartbeat(context);
    }
    return instance;
  }

  public synchronized static Heartbeat peekInstance() {
    return instance;
  }

  public synchronized void start() {
    // The started flag keeps repeated start calls from posting the task twice.
    if (!started && CrashMonitor.getInstance().isStarted()) {
      started = true;
      handler.post(heartbeatTask);
    }
  }

  public synchronized void stop() {
    if (started) {
      started = false;
      handler.removeCallbacks(heartbeatTask);
    }
  }

  public final void sendHeartbeat() {
    try {
      CrashInfo crashInfo = CrashInfo.getInstance(this.context);
      // Nothing is sent unless isAnrEnabled is true; the warning points to the INTERNET permission
      // setting.
      if (!crashInfo.isAnrEnabled()) {
        Logger.warn(
            "Send Heartbeat info failed, please get INTERNET permission and call CrashReport.setPermission(\"INTERNET\", true)!");
      } else {
        JSONObject dataJson = new JSONObject();
        dataJson.put("appId", crashInfo.getCustomScene());
        dataJson.put("appChannel", crashInfo.buildNumber);
        dataJson.put("appVersion", crashInfo.versionName);
        dataJson.put("gameId", crashInfo.gameId);
        dataJson.put("deviceId", crashInfo.getInstallId());
        dataJson.put("deviceModel", crashInfo.deviceInfo);
        dataJson.put("deviceOs", crashInfo.osVersion);
        dataJson.put("userId", crashInfo.getUserId());
        // Only the first heartbeat of this instance carries isStart 1, because the line after the
        // timestamp overwrites the field.
        dataJson.put("isStart", this.lastHeartbeatHour == -1L ? 1 : 0);
        dataJson.put("launchIndex", this.launchIndex);
        dataJson.put("timeStamp", System.currentTimeMillis());
        // Stores whole hours since the epoch; e.g. 7,200,000 ms gives 2.
        this.lastHeartbeatHour = System.currentTimeMillis() / 3600000L;
        // getBytes uses the platform default charset.
        final byte[] dataBytes = dataJson.toString().getBytes();
        final UploadCallback callback = new UploadCallback() {
          public void uploadCallback(boolean resultCode) {
            Logger.info("Send Heartbeat info succeed");
          }
        };

        ControllerClient.getInstance().uploadJson(dataBytes, callback);

      }
    } catch (JSONException e) {
      if (Logger.errorException(e)) {
        e.printStackTrace();
      }
    }
  }

  private final Context context;
  private static Heartbeat instance;
  private boolean started = false;
  public long lastHeartbeatHour;
  private final long launchIndex;
  private final Runnable heartbeatTask;
  final Handler handler;
}
