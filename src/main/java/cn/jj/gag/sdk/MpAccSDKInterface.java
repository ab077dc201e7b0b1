/*
 * Wraps a single MpAccClient for Unity. The game calls instance with the name of its receiving
 * game object, configures the client with setupSDK, then starts and stops measurement and
 * acceleration using JSON config strings. Each handled client callback is flattened by
 * sendUnityResult into "type##value##message" and sent to that object's onMpAccMsgRespCallBack.
 * Types 101-105 come from measurement, 201-204 from acceleration and 401 from log lines.
 * isAccelerate follows onAccStateChanged, so the game can poll isAccelerating. The first instance
 * call needs MainActivity.context to be set.
 */
package cn.jj.gag.sdk;

import android.util.Log;

import com.android.linkboost.multi.AccCallback;
import com.android.linkboost.multi.AccConfig;
import com.android.linkboost.multi.LogInfoCallback;
import com.android.linkboost.multi.MeasureCallback;
import com.android.linkboost.multi.MeasureConfig;
import com.android.linkboost.multi.MpAccClient;
import com.android.linkboost.multi.PathDetail;
import com.android.linkboost.multi.exception.MpAccSDKException;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MpAccSDKInterface {
    private static final String TAG = "[MpAcc]";

    /**
     * These codes go in the first "##" field: 1xx come from measureCallback, 2xx from accCallback
     * and 401 from loginfoCallback.
     */
    private static final int MPACC_CALLBACK_TYPE_ON_START_MPACC = 101;
    private static final int MPACC_CALLBACK_TYPE_ON_STOP_MPACC = 102;
    private static final int MPACC_CALLBACK_TYPE_ON_NO_POLICY = 103;
    private static final int MPACC_CALLBACK_TYPE_ON_ACC_EXCEPTION = 104;
    private static final int MPACC_CALLBACK_TYPE_ON_ACC_STATE_CHANGE = 105;

    private static final int MPACC_CALLBACK_TYPE_ON_ACC_SUCCESS = 201;
    private static final int MPACC_CALLBACK_TYPE_ON_ACC_FAIL = 202;
    private static final int MPACC_CALLBACK_TYPE_ON_SUMMARY_INFO_UPDATE = 203;
    private static final int MPACC_CALLBACK_TYPE_ON_ACC_DATA_UPDATE = 204;

    private static final int MPACC_CALLBACK_TYPE_ON_RECEIVE_LOG = 401;

    /**
     * Created on the first instance call and reused afterwards.
     */
    private static MpAccSDKInterface s_instance = null;

    /**
     * Target of every UnitySendMessage, overwritten by each instance call. The most recent name
     * receives all later callbacks, including those for operations started under an earlier name.
     */
    private String m_gameObjectName;
    /**
     * Changed only by onAccStateChanged, so it stays false until the client reports state 1.
     */
    private boolean isAccelerate = false;
    private MpAccClient mpAccClient;

    /**
     * Returned by getAvailablePort when binding fails; it equals the default socks port set in
     * getAccConfigFromConfigJson.
     */
    private static final int DEFAULT_AVAILABLE_PORT = 3000;

    /**
     * Only the first call creates the client from MainActivity.context; later calls just replace
     * the game object name.
     */
    public static MpAccSDKInterface instance(String gameObjectName) {
        Log.i(TAG, "=====  MpAccSDKInterface instance ========== " + (s_instance == null));
        if (s_instance == null) {
            s_instance = new MpAccSDKInterface();
            s_instance.mpAccClient = MpAccClient.getInstance(MainActivity.context);
        }
        s_instance.m_gameObjectName = gameObjectName;
        return s_instance;
    }

    public String getSDKVersion() {
        return MpAccClient.getSdkVersion();
    }

    public boolean isAccelerating() {
        return this.isAccelerate;
    }

    /**
     * Sets the data key statically, then registers measureCallback. If registration fails it is
     * only logged, and measurement events will not reach Unity. The log callback is attached only
     * when enableLog is true, and passing false does not remove one set by an earlier call.
     */
    public void setupSDK(String appKey, String AppId, boolean enableLog) {
        Log.i(TAG, "SetupDataKey: " + AppId + " " + appKey);
        MpAccClient.setDataKey(AppId, appKey);

        try {
            Log.i(TAG, "registerMeasureCallback");
            mpAccClient.registerMeasureCallback(measureCallback);
        } catch (MpAccSDKException e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
        }

        if (enableLog) {
            MpAccClient.setLogInfoCallback(loginfoCallback);
        }
    }

    /**
     * Binding to port 0 lets the OS pick a free port. The socket is closed at once and only the
     * number is returned, with 3000 as the fallback on IOException.
     */
    public int getAvailablePort() {
        try {
            ServerSocket st = new ServerSocket(0);
            int port = st.getLocalPort();
            st.close();
            Log.i(TAG, "Android getAvailablePort " + port);
            return port;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return DEFAULT_AVAILABLE_PORT;
    }

    /**
     * Parse errors are swallowed inside getMeasureConfigFromConfigJson, so a bad string still
     * starts a measurement with whatever fields were read. Client exceptions are only printed, not
     * reported to Unity.
     */
    public void startMeasure(String cfg) {
        Log.i(TAG, "Android startMeasure: " + cfg);
        MeasureConfig config = getMeasureConfigFromConfigJson(cfg);
        try {
            mpAccClient.startMeasure(config);
        } catch (MpAccSDKException e) {
            e.printStackTrace();
        }
    }

    public void stopMeasure() {
        try {
            Log.i(TAG, "Android stopMeasure");
            mpAccClient.stopMeasure();
        } catch (MpAccSDKException e) {
            e.printStackTrace();
        }
    }

    /**
     * accCallback is registered again on every start, before the config is built. If registration
     * or startAcc throws, Unity gets type 202 with value 0 and the exception text.
     */
    public void startAccelerate(String cfg) {
        try {
            mpAccClient.registerAccCallback(accCallback);
            Log.i(TAG, "Android startAccelerate: " + cfg);
            AccConfig config = getAccConfigFromConfigJson(cfg);
            mpAccClient.startAcc(config);
        } catch (MpAccSDKException e) {
            e.printStackTrace();
            sendUnityResult(MPACC_CALLBACK_TYPE_ON_ACC_FAIL, 0, e.toString());
        }
    }

    /**
     * Stop failures are only printed, and isAccelerate changes only when the client reports a new
     * state.
     */
    public void stopAccelerate() {
        try {
            Log.i(TAG, "Android stopAccelerate");
            mpAccClient.stopAcc();
        } catch (MpAccSDKException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts from defaults: socks on, mode 2, port 3000. Only keys present override them, and an
     * accType other than 0 or 1 keeps socks on. Keys are read in order and exceptions are
     * swallowed, so if node 1 lacks "port", node 0 is kept, no further nodes are added,
     * pingInterval is skipped, and the partly filled config is still returned. Example:
     * {"accType":0,"socksProxyPort":4000} gives socks off, mode 2, port 4000.
     */
    private AccConfig getAccConfigFromConfigJson(String json) {
        AccConfig config = new AccConfig();
        config.setEnableSocks(true);
        config.setAccMode(2);
        config.setSocksPort(3000);
        if (json != null && !json.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("accType")) {
                    int accType = jsonObject.getInt("accType");
                    if (accType == 0) {
                        config.setEnableSocks(false);
                    } else if (accType == 1) {
                        config.setEnableSocks(true);
                    }
                }

                if (jsonObject.has("accMode")) {
                    config.setAccMode(jsonObject.getInt("accMode"));
                }

                if (jsonObject.has("socksProxyPort")) {
                    config.setSocksPort(jsonObject.getInt("socksProxyPort"));
                }

                if (jsonObject.has("accNodeList")) {
                    JSONArray accNodeArray = jsonObject.getJSONArray("accNodeList");
                    if (accNodeArray.length() > 0) {
                        for (int i = 0; i < accNodeArray.length(); i++) {
                            JSONObject node = accNodeArray.getJSONObject(i);
                            String ip = node.getString("ip");
                            int port = node.getInt("port");
                            config.addAccNode(ip, port);
                        }
                    }
                }

                if (jsonObject.has("pingInterval")) {
                    config.setPingInterval(jsonObject.getInt("pingInterval"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return config;
    }

    /**
     * Sets only the keys present, and a null or empty string returns the new config untouched. A
     * failing key stops the reading: with "time":"x", addr is set but time through delayRemindTime
     * stay unset.
     */
    private MeasureConfig getMeasureConfigFromConfigJson(String json) {
        MeasureConfig config = new MeasureConfig();
        if (json != null && !json.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("addr")) {
                    config.setAddr(jsonObject.getString("addr"));
                }

                if (jsonObject.has("time")) {
                    config.setTime(jsonObject.getInt("time"));
                }

                if (jsonObject.has("rtt")) {
                    config.setRTT(jsonObject.getInt("rtt"));
                }

                if (jsonObject.has("loss")) {
                    config.setLoss(jsonObject.getInt("loss"));
                }

                if (jsonObject.has("jitter")) {
                    config.setJitter(jsonObject.getInt("jitter"));
                }

                if (jsonObject.has("quickTime")) {
                    config.setQuickTime(jsonObject.getInt("quickTime"));
                }

                if (jsonObject.has("quickRtt")) {
                    config.setQuickRtt(jsonObject.getInt("quickRtt"));
                }

                if (jsonObject.has("interval")) {
                    config.setInterval(jsonObject.getInt("interval"));
                }

                if (jsonObject.has("mode")) {
                    config.setMode(jsonObject.getInt("mode"));
                }

                if (jsonObject.has("delayRemindTime")) {
                    config.setDelayRemindTime(jsonObject.getInt("delayRemindTime"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return config;
    }

    /**
     * Fields are joined with "##", so callback 105, state 1 and port 3000 give "105##1##3000". The
     * game object name is read at send time, not when the operation started.
     */
    private void sendUnityResult(int callbackType, int i, String msg) {
        String sendMsg = callbackType + "##" + i + "##" + msg;
        Log.d(TAG, "sendUnityResult: " + sendMsg);
        UnityPlayer.UnitySendMessage(m_gameObjectName, "onMpAccMsgRespCallBack", sendMsg);
    }

    /**
     * Measurement events are forwarded as 101-105; onStartQos, onRttChanged and
     * onDetectServerUpdate are discarded.
     */
    MeasureCallback measureCallback = new MeasureCallback() {

        @Override
        public void onStartMpAcc(int type) {
            sendUnityResult(MPACC_CALLBACK_TYPE_ON_START_MPACC, type, "");
        }

        @Override
        public void onStopMpAcc(int errId) {
            sendUnityResult(MPACC_CALLBACK_TYPE_ON_STOP_MPACC, errId, "");
        }

        @Override
        public void onStartQos(int type) {
        }

        @Override
        public void onNoPolicy(int type) {
            sendUnityResult(MPACC_CALLBACK_TYPE_ON_NO_POLICY, type, "");
        }

        @Override
        public void onAccException(int type) {
            sendUnityResult(MPACC_CALLBACK_TYPE_ON_ACC_EXCEPTION, type, "");
        }

        @Override
        public void onRttChanged(int type, int rtt) {
        }

        @Override
        public void onDetectServerUpdate(int type, String id, int rtt) {
        }

        @Override
        public void onAccStateChanged(int state, int accPort) {
            // Only states 0 and 1 change the flag. Any other state leaves it as it is but is still
            // forwarded, with the port as the message.
            if (state == 0) {
                isAccelerate = false;
            } else if (state == 1) {
                isAccelerate = true;
            }
            sendUnityResult(MPACC_CALLBACK_TYPE_ON_ACC_STATE_CHANGE, state, Integer.toString(accPort));
        }
    };

    /**
     * onAccSuccess reports only 201 with value 0 and drops its list, string and int arguments;
     * onNetworkStateChanged is ignored.
     */
    AccCallback accCallback = new AccCallback() {
        @Override
        public void onAccSuccess(ArrayList<String> arrayList, String s, int i) {
            sendUnityResult(MPACC_CALLBACK_TYPE_ON_ACC_SUCCESS, 0, "");
        }

        @Override
        public void onAccFail(ArrayList<String> arrayList, int i) {
            sendUnityResult(MPACC_CALLBACK_TYPE_ON_ACC_FAIL, i, "");
        }

        @Override
        public void onNetworkStateChanged(int i, boolean b, String s) {
        }

        @Override
        public void onSummaryInfoUpdate(String summary) {
            sendUnityResult(MPACC_CALLBACK_TYPE_ON_SUMMARY_INFO_UPDATE, 0, summary);
        }

        @Override
        public void onAccDataUpdate(long tRx, long tTx, ArrayList<PathDetail> pathDetails) {
            // Builds a JSON object with tRx and tTx and adds pathDetails only when the list is
            // non-null and non-empty. For example, 10, 5 and no paths give a 204 message whose
            // JSON holds only tRx 10 and tTx 5.
            JSONObject rootObj = new JSONObject();
            try {
                rootObj.put("tRx", tRx);
                rootObj.put("tTx", tTx);

                if (pathDetails != null && pathDetails.size() > 0) {
                    JSONArray pathDetailsArray = new JSONArray();
                    for (PathDetail pathDetail : pathDetails) {
                        JSONObject pathObj = new JSONObject();
                        pathObj.put("rxBytes", pathDetail.rxBytes);
                        pathObj.put("txBytes", pathDetail.txBytes);
                        pathObj.put("lost", pathDetail.lost);
                        pathObj.put("RTT", pathDetail.RTT);
                        pathObj.put("type", pathDetail.type);
                        // ifName and the totals are sent under renamed, capitalised keys, so the
                        // receiver must use these exact key names.
                        pathObj.put("InterfaceName", pathDetail.ifName);
                        pathObj.put("TotalRxBytes", pathDetail.totalRxBytes);
                        pathObj.put("TotalTxBytes", pathDetail.totalTxBytes);
                        pathObj.put("peakRxBytes", pathDetail.peakRxBytes);
                        pathObj.put("peakTxBytes", pathDetail.peakTxBytes);
                        pathDetailsArray.put(pathObj);
                    }
                    rootObj.put("pathDetails", pathDetailsArray);
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            sendUnityResult(MPACC_CALLBACK_TYPE_ON_ACC_DATA_UPDATE, 0, rootObj.toString());
        }
    };

    /**
     * Log lines are forwarded as 401 with value 0, and the tag is dropped. This callback is
     * attached only when setupSDK receives enableLog true.
     */
    LogInfoCallback loginfoCallback = new LogInfoCallback() {
        @Override
        public void onLogInfoUpdate(String tag, String content) {
            sendUnityResult(MPACC_CALLBACK_TYPE_ON_RECEIVE_LOG, 0, content);
        }
    };
}
