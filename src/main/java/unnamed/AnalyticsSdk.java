/*
 * Turns app calls into analytics events: each track method builds a record with
 * JJDataApi.createOperationJson, adds its fields and hands it to the shared AnalyticsMessages
 * queue with a realtime flag. When UMengManager.umEnabled is set, the same event also goes to
 * MobclickAgent. One instance is kept in a static field, and its constructor obtains the queue,
 * enqueues a config request and a reset, and starts UMeng when enabled. Setters for channel,
 * intervals, logging and data collection forward straight to the queue, and login and logout
 * update the user id held by JJDataApi.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 控制类实现，Analytics 对外接口
 *
 */
public class AnalyticsSdk {
    private static final String TAG = "JA.JJAnalyticsSDKImpl";
    /**
     * The context passed at construction; every JJDataApi lookup below uses it, while a method's
     * own context argument only feeds MobclickAgent and the activity name.
     */
    public final Context context;
    public final AnalyticsMessages core;
    /**
     * Set by the first getInstance call and never cleared in this class, so later calls reuse the
     * same object.
     */
    public static AnalyticsSdk instance;

    public AnalyticsSdk(Context context, int uploadMode, String uploadUrl) {
        this.context = context;

        Log.e(TAG, "--------------------------------------------------");
        Log.e(TAG, "AnalyticsSDK Version:2.4.0");
        Log.e(TAG, "--------------------------------------------------");
        // The queue is obtained once here and shared by every method; uploadMode and uploadUrl are
        // used only by this call.
        this.core = AnalyticsMessages.getInstance(context, uploadMode, uploadUrl);

        // The config request is queued ahead of the reset, so the queue receives them in that
        // order.
        this.core.enqueueGetConfigMsg();
        this.core.enqueueReset();

        if(UMengManager.umEnabled) {
            UMengManager.init(context);
        }
    }

    /**
     * 初始化 SDK
     */
    public static AnalyticsSdk getInstance(Context context, int uploadMode, String uploadUrl) {
        // Only the first call's arguments count; later calls return the existing instance even
        // when they pass a different mode or URL.
        if (instance == null) {
            instance = new AnalyticsSdk(context, uploadMode, uploadUrl);
        }
        return instance;
    }

    public static void setGlobalSessionId(String sessionId) {
        JJDataApi.setGlobalSessionId(sessionId);
    }

    /**
     * 开关上传日志
     *
     * @param isUpload true 为上传，false 关闭
     */
    public void setLogEnabled(boolean isUpload) {
        core.setLogEnabled(isUpload);
    }

    /**
     * 页面开始时调用
     *
     * @param context 调用接口的 Activity 实例
     */
    public void trackResume(Context context) {
        if(UMengManager.umEnabled) {
            UMengManager.trackPageStart(context);
        }
        String activityName = "";
        // A context that is not an Activity leaves activityName empty, and the record is then
        // queued without an activity_name key.
        if (context instanceof Activity) {
            activityName = ((Activity) context).getComponentName().getClassName();
        }
        JJDataApi api = JJDataApi.getInstance(this.context);
        JSONObject json = api.createOperationJson("onresume");
        try {
            if (!activityName.isEmpty()) {
                json.put("activity_name", activityName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Resume records are always queued with realtime true.
        core.enqueueEventMessage(json,true);
    }

    /**
     * 页面结束时调用
     *
     * @param context 调用接口的 Activity 实例
     */
    public void trackPause(Context context) {
        if(UMengManager.umEnabled) {
            UMengManager.trackPageEnd(context);
        }
        String activityName = "";
        if (context instanceof Activity) {
            activityName = ((Activity) context).getComponentName().getClassName();
        }
        JJDataApi api = JJDataApi.getInstance(this.context);
        JSONObject json = api.createOperationJson("onpause");
        try {
            if (!activityName.isEmpty()) {
                json.put("activity_name", activityName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same shape as trackResume with the operation name onpause, also queued with realtime
        // true.
        core.enqueueEventMessage(json,true);
    }

    public void setChannel(String channel) {
        core.setChannel(channel);
    }

    /**
     * 上传事件，以及事件数据
     *
     * @param context  调用接口的 Activity 实例
     * @param eventId  事件 id
     * @param eventMap 与事件 key 一一对应的值
     */
    public void trackEvent(Context context, String eventId, Map<String, String> eventMap) {
        // A null or empty eventId drops the call before anything is sent, including the
        // MobclickAgent report.
        if(TextUtils.isEmpty(eventId)) return;
        // A null or empty map falls back to the boolean overload with realtime false, so the event
        // is queued with no properties.
        if (eventMap == null || eventMap.isEmpty()) {
            trackEvent(context, eventId, false);
            return;
        }
        if (UMengManager.umEnabled) {
            MobclickAgent.onEvent(context, eventId, eventMap);
        }
        JJDataApi api = JJDataApi.getInstance(this.context);
        JSONObject json = api.createOperationJson(eventId);
        // The string map is converted to JSON and passed with the record to JsonUtils.copyJson
        // before queuing.
        JSONObject _p = JsonUtils.toJsonObject(eventMap);
        JsonUtils.copyJson(_p, json);
        // realtime is false here; trackEventNow builds the same payload but passes true.
        core.enqueueEventMessage(json, false);
    }

    /**
     * 上传事件
     *
     * @param context 调用接口的 Activity 实例
     * @param eventId 事件 id
     */
    public void trackEvent(Context context, String eventId, String value) {
        if(TextUtils.isEmpty(eventId)) return;
        // An empty value is treated like no value: the bare event is queued with realtime false.
        if (TextUtils.isEmpty(value)) {
            trackEvent(context, eventId, false);
            return;
        }
        if (UMengManager.umEnabled) {
            MobclickAgent.onEvent(context, eventId, value);
        }
        JJDataApi api = JJDataApi.getInstance(this.context);
        JSONObject json = api.createOperationJson(eventId);
        try {
            // The value goes under event_value; if put fails, the exception is only logged and the
            // event is still queued without it.
            json.put("event_value", value);
        } catch (Exception e) {
            Log.i(TAG, "event exception happen.", e);
        }
        core.enqueueEventMessage(json, false);
    }

    /**
     * Target of the fallbacks above; the caller picks realtime, false from trackEvent and true
     * from trackEventNow.
     */
    public void trackEvent(Context context, String eventId, boolean realtime) {
        if(TextUtils.isEmpty(eventId)) return;
        if (UMengManager.umEnabled) {
            MobclickAgent.onEvent(context, eventId);
        }
        JJDataApi api = JJDataApi.getInstance(this.context);
        JSONObject json = api.createOperationJson(eventId);
        core.enqueueEventMessage(json,realtime);
    }

    /**
     * 立即上传事件
     *
     * @param context  调用接口的 Activity 实例
     * @param eventId         事件 id
     * @param eventMap 与事件 key 一一对应的值
     */
    public void trackEventNow(Context context, String eventId, Map<String, String> eventMap) {
        // Same flow as the map overload of trackEvent, except that both the fallback and the full
        // record use realtime true.
        if(TextUtils.isEmpty(eventId)) return;
        if (eventMap == null || eventMap.isEmpty()) {
            trackEvent(context, eventId, true);
            return;
        }
        if (UMengManager.umEnabled) {
            MobclickAgent.onEvent(context, eventId, eventMap);
        }
        JJDataApi api = JJDataApi.getInstance(this.context);
        JSONObject json = api.createOperationJson(eventId);
        JSONObject _p = JsonUtils.toJsonObject(eventMap);
        JsonUtils.copyJson(_p, json);
        core.enqueueEventMessage(json, true);
    }

    /**
     * Unlike the other track methods, this makes no MobclickAgent call and queues through
     * core.enqueueEvent, which takes no realtime flag.
     */
    public void trackNetLatency(String netLatency, String host, Map<String, String> eventMap) {
        // An empty latency is logged as an error and nothing is queued; host is not checked.
        if (TextUtils.isEmpty(netLatency)) {
            Logger.logError(TAG, "netLatency is empty");
            return;
        }
        JJDataApi api = JJDataApi.getInstance(context);
        JSONObject json = api.createOperationJson("upload_net_latency");
        JsonUtils.putString("net_latency", netLatency, json);
        JsonUtils.putString("host", host, json);

        // Extra properties are optional here; a null or empty map adds nothing and causes no
        // fallback.
        if (eventMap != null && !eventMap.isEmpty()) {
            JSONObject _p = JsonUtils.toJsonObject(eventMap);
            JsonUtils.copyJson(_p, json);
        }
        core.enqueueEvent(json);
    }

    /**
     * 立即上传升级事件
     *
     * @param status   升级状态
     * @param costTime 升级耗时
     */
    public void trackUpgrade(int status, int costTime) {
        if (UMengManager.umEnabled) {
            // MobclickAgent gets the numbers as strings while the JSON record stores ints; for
            // status 2 and costTime 1500 the map holds "2" and "1500".
            Map<String, String> eventMap = new HashMap<>();
            eventMap.put("status", String.valueOf(status));
            eventMap.put("cost_time", String.valueOf(costTime));
            MobclickAgent.onEvent(context, "upgrade", eventMap);
        }
        JJDataApi api = JJDataApi.getInstance(context);
        JSONObject json = api.createOperationJson("upgrade");
        try {
            json.put("status", status);
            json.put("cost_time", costTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        core.enqueueEventMessage(json, true);
    }

    /**
     * Sends the same upgrade event as trackUpgrade(0, 0).
     */
    public void trackUpgradeStart() {
        if (UMengManager.umEnabled) {
            Map<String, String> eventMap = new HashMap<>();
            eventMap.put("status", String.valueOf(0));
            eventMap.put("cost_time", String.valueOf(0));
            MobclickAgent.onEvent(context, "upgrade", eventMap);
        }
        JJDataApi api = JJDataApi.getInstance(context);
        JSONObject json = api.createOperationJson("upgrade");
        try {
            json.put("status", 0);
            json.put("cost_time", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        core.enqueueEventMessage(json, true);
    }

    public void setWriteLogCacheToFile(int status, int costTime) {
        core.setWriteLogCacheToFile(status, costTime);
    }

    /**
     * 登录时使用
     */
    public void trackLogin(String userId) {
        if (UMengManager.umEnabled) {
            MobclickAgent.onProfileSignIn(userId);
        }
        // setUid runs before the login record is built, so the record is created after the new
        // user id is stored.
        JJDataApi.getInstance(context).setUid(userId);
        JSONObject json = JJDataApi.getInstance(context).createOperationJson("login");
        core.enqueueEventMessage(json, true);
    }

    /**
     * 退出登录
     */
    public void trackLogout() {
        if (UMengManager.umEnabled) {
            MobclickAgent.onProfileSignOff();
        }
        // The uid is cleared to an empty string before the logout record is built.
        JJDataApi.getInstance(context).setUid("");
        JSONObject json = JJDataApi.getInstance(context).createOperationJson("logout");
        core.enqueueEventMessage(json, true);
    }

    public void trackGamePage(int load_time) {
        if (UMengManager.umEnabled) {
            // load_time goes to MobclickAgent as a string and into the JSON record as an int.
            Map<String, String> eventMap = new HashMap<>();
            eventMap.put("load_time", String.valueOf(load_time));
            MobclickAgent.onEvent(context, "enter_game_page", eventMap);
        }
        JJDataApi api = JJDataApi.getInstance(context);
        JSONObject json = api.createOperationJson("enter_game_page");
        try {
            json.put("load_time", load_time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        core.enqueueEventMessage(json,true);
    }

    public void trackLoginPage(){
        if (UMengManager.umEnabled) {
            MobclickAgent.onEvent(context,"enter_login_page");
        }
        JJDataApi api = JJDataApi.getInstance(context);
        JSONObject json = api.createOperationJson("enter_login_page");
        core.enqueueEventMessage(json,true);
    }

    /**
     * 设置上传 session 的超时时间
     *
     * @param sessionTime 超时时间
     */
    public void setSendDataInterval(int sessionTime) {
        // The value is forwarded unchanged to core.setUploadInterval; no range check happens here.
        core.setUploadInterval(sessionTime);
    }

    public String getDeviceId() {
        return core.getDeviceId();
    }

    public String getDeviceInfo() {
        return core.getDeviceInfo();
    }

    /**
     * Whether the common parameters carry the device's MAC address (the analytics config flag).
     *
     * @param macCollect true collects it, false sends it empty
     */
    public void setEUGDPR(boolean macCollect) {
        core.enqueueConfigFlag(macCollect);
    }

    public void setSendDataOnlyWifi(boolean enableReport) {
        core.enqueueOnlyWifi(enableReport);
    }

    public void openTestMode() {
        Log.e(TAG, "AnalyticsSDK Test Version:2.4.0");
        // After the queue switches to test mode, a config request is queued again so a fresh one
        // follows the switch.
        core.openTestMode();
        core.enqueueGetConfigMsg();
    }

    public void checkOverseas() {
        // The toast appears only when isOnline reports true; checkDomestic below shows its message
        // on the opposite result.
        if(JJDataApi.getInstance(context).isOnline()){
            ToastUtils3.showToast(context,"错误,makeSureOverseas发现AnalyticsSDK为国内环境,请检查");
        }
    }

    public void checkDomestic() {
        if(!JJDataApi.getInstance(context).isOnline()){
            ToastUtils3.showToast(context,"错误,makeSureDomestic发现AnalyticsSDK为海外环境,请检查");
        }
    }

}
