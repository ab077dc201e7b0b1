/*
 * Queues analytics events onto one background HandlerThread, where they are buffered in memory,
 * appended to per-session files and posted over HTTP to an upload URL fetched from a config
 * endpoint. The public enqueue and set methods mostly just build Message objects for
 * MessageWorker, whose WorkerHandler sends each message code to the matching worker-side method,
 * so the file and cache work runs one message at a time. getConfig must succeed and set an upload
 * URL before anything is sent; it also uploads leftover files and starts the periodic
 * CHECK_SEND_DATA_INTERVAL loop. If the config disables uploading, it deletes the data path and
 * stops the worker, and later messages are dropped. One instance is kept per application Context
 * in the static instances map.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.jj.analytics.utils.JJDataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsMessages {
    /**
     * Joined between JSON records in every file body, in-memory chunk and upload body built here,
     * so changing it changes both the on-disk and the request format.
     */
    public static String recordSeparator = "";

    /**
     * Keys read from the JSON returned by HttpUtils.sendPost; a STATUS_CODE value of 200 is
     * treated as success and anything else as failure.
     */
    private static final String STATUS_CODE = "errorCode";
    private static final String ERR_MSG = "errorMessage";
    /**
     * Keys inside the config's appParam JSON, consumed by parseUploadConfig.
     */
    private static final String MEM_LEVEL = "memLevel";
    private static final String UP_DELAY_SEC = "upDelaySec";
    private static final String LOG_TAG = "JA.JJAnalyticsMessages";
    /**
     * When built via getInstance this is the application context, because the same object is used
     * as the map key and the constructor argument.
     */
    public final Context appContext;
    public boolean sendOnlyWifi;
    /**
     * Period of the CHECK_SEND_DATA_INTERVAL upload loop in minutes; setUploadInterval rejects
     * values below 10, so the default of 10 is also the minimum.
     */
    public int uploadIntervalMinutes;
    /**
     * cacheSizeThreshold is in bytes and writeFileInterval in milliseconds; both are 0 while
     * writeFileImmediately is true, and setWriteLogCacheToFile sets all three together.
     */
    public int cacheSizeThreshold;
    public int writeFileInterval;
    /**
     * Write-behind buffer used when writeFileImmediately is false. cacheEventString is the chunk
     * being built, cacheEventList holds chunks closed at 4194304 bytes or on flush, and
     * cacheEventSize counts the bytes appended since the last flush.
     */
    public List<String> cacheEventList = null;
    public int cacheEventSize = 0;
    public String cacheEventString = "";

    // Messages for our thread
    private static final int ADD_DATA_TO_RAM = 10;
    /**
     * Message codes dispatched by WorkerHandler.handleMessage; each value must stay distinct
     * because sendMessageDelayed and hasMessage dedupe by this code alone.
     */
    private static final int ADD_DATA_TO_FILE = 5;
    private static final int CHECK_SEND_DATA_INTERVAL = 7;
    private static final int UPLOAD_LASTFILES = 4;
    private static final int MSG_GET_CONFIG = 3;
    private static final int MSG_WRITE_CACHE_TO_FILE = 9;
    private static final int MSG_SET_CHANNEL = 13;
    private static final int MSG_GLOBALINFO_CHANGED = 12;
    private static final int MSG_SET_SENDDATA_ONLYWIFI = 14;
    private static final int MSG_BEGIN_UPLOADDATA = 11;
    private static final int MSG_REALTIME_UPLOAD_DATA = 8;
    private static final int MSG_RESET = 15;

    /**
     * Static, so every instance shares the getConfig retry counter, and each constructor call
     * resets it to 0.
     */
    public static int retryGetConfigCount = 0;
    /**
     * Keyed by application context and guarded by synchronizing on the map itself in getInstance.
     */
    public static final Map<Context, AnalyticsMessages> instances = new HashMap<Context, AnalyticsMessages>();
    /**
     * Static suffix appended as "-N" to the session file name; initFileIndex restores it from
     * existing files, and writeFile and genCacheDataFile increase it when rolling to a new file.
     */
    public static int fileIndex = 0;
    public boolean fileIndexLoaded = false;

    /**
     * When true, each event goes straight to writeFile; when false, events go through cacheData
     * until the size threshold or a timed flush.
     */
    public boolean writeFileImmediately = true;
    /**
     * Delay applied by enqueueUploadTask, derived from device memory in parseUploadConfig; 0 means
     * the upload task is posted at once.
     */
    public long realUploadDelayMs = 0;

    /**
     * Returns the one instance for context's application context. appId and appKey are used only
     * on the first call, when the constructor runs, and are ignored on later calls.
     */
    public static AnalyticsMessages getInstance(Context context, int appId, String appKey) {
        synchronized (instances) {
            Context appContext = context.getApplicationContext();
            AnalyticsMessages ret;
            if (!instances.containsKey(appContext)) {
                ret = new AnalyticsMessages(appContext, appId, appKey);
                instances.put(appContext, ret);
            } else {
                ret = instances.get(appContext);
            }
            return ret;
        }
    }

    // 这里必须要设置retryGetConfigCount
    public AnalyticsMessages(Context context, int appId, String appKey) {
        // The worker thread is started inside this constructor, so posted messages are handled as
        // soon as it returns; building a second instance resets the shared static
        // retryGetConfigCount and fileIndex.
        appContext = context;
        writeFileImmediately = true;
        sendOnlyWifi = false;
        uploadIntervalMinutes = 10;
        cacheSizeThreshold = 0;
        writeFileInterval = 0;
        retryGetConfigCount = 0;
        worker = new MessageWorker();
        fileIndex = 0;
        fileIndexLoaded = false;
        cacheEventList = new ArrayList<String>();
        cacheEventSize = 0;
        realUploadDelayMs = 0;

        // JJDataApi must exist before Logger.setConfig and setSessionId run; each instance gets a
        // fresh UUID session id, which then names its data files.
        JJDataApi.getOrCreateInstance(context, appId, appKey);
        Logger.setConfig(JJDataApi.getInstance(context));
        JJDataApi.getInstance(context).setSessionId(JJDataUtils.generateUuid());
    }

    public String buildUrl(String domain) {
        return domain + "?" + buildCommonParams();
    }

    public String buildCommonParams() {
        return "AppName=Open&OSType=android&AppVer=2&AppId=" + String.valueOf(JJDataApi.getInstance(appContext).getAppId());
    }

    /**
     * Puts each event into the RAM list until more than two minutes have passed since
     * lastRealtimeUploadTime; that event instead goes through enqueueEventMessage as realtime,
     * which also queues an upload, and the clock restarts. The first call only starts the clock.
     * Example: calls at 0 s, 90 s and 130 s send only the 130 s event down the upload path.
     */
    public void enqueueEvent(JSONObject eventJson) {
        if (0 == lastRealtimeUploadTime) {
            lastRealtimeUploadTime = System.currentTimeMillis();
        }

        if (System.currentTimeMillis() - lastRealtimeUploadTime > 2 * 60 * 1000) {
            enqueueEventMessage(eventJson, true); // 每2分钟至少上传数据一次
            lastRealtimeUploadTime = System.currentTimeMillis();
        } else {
            enqueueRamData(eventJson);
        }
    }

    /**
     * Does nothing unless JJDataApi reports debug mode, which getConfig sets only when the
     * config's bUpload is "true". A non-realtime event is posted as ADD_DATA_TO_FILE with arg1 0
     * (no forced flush). A realtime event is posted to the RAM list and then an upload task, and
     * the worker runs them in that order.
     */
    public void enqueueEventMessage(JSONObject eventJson, boolean realtime) {
        if (!JJDataApi.getInstance(appContext).isDebugMode()) {
            return;
        }

        Logger.logDebug(LOG_TAG, "enqueueEventMessage eventJson:" + eventJson.toString());

        if (!realtime) {
            Message msg = Message.obtain();
            msg.what = ADD_DATA_TO_FILE;
            msg.arg1 = 0;
            msg.obj = eventJson;
            Logger.logDebug(LOG_TAG, "enqueueEventMessage runMessage ADD_DATA_TO_FILE:");
            worker.sendMessage(msg);
        } else {
            Logger.logDebug(LOG_TAG, "enqueueEventMessage realtime upload data.");
            enqueueRamData(eventJson);
            enqueueUploadTask();
        }

    }

    /**
     * The event is added to cachedRealLogs on the worker thread; nothing reaches the server until
     * an upload or interval message runs.
     */
    public final void enqueueRamData(JSONObject data) {
        Message msg = Message.obtain();
        msg.what = ADD_DATA_TO_RAM;
        msg.obj = data;
        worker.sendMessage(msg);
    }

    /**
     * With a delay set, sendMessageDelayed skips queuing while an MSG_BEGIN_UPLOADDATA is already
     * pending, so a burst of calls collapses into one upload; with no delay, every call queues its
     * own upload.
     */
    public final void enqueueUploadTask() {
        Message task = Message.obtain();
        task.what = MSG_BEGIN_UPLOADDATA;

        Log.i(LOG_TAG, "AnalyticMessages genTaskUploadDataToSvr mRealUploadDelayMS:" + realUploadDelayMs);
        if (realUploadDelayMs > 0) {
            worker.sendMessageDelayed(task, realUploadDelayMs);
        } else {
            worker.sendMessage(task);
        }
    }

    public void enqueueConfigFlag(boolean macCollect) {
        final Message msg = Message.obtain();
        msg.what = MSG_GLOBALINFO_CHANGED;
        // The flag travels as 1 or 0 in arg1, and the handler reads it back with 1 == arg1.
        msg.arg1 = macCollect ? 1 : 0;
        worker.sendMessage(msg);
    }

    /**
     * Starts a config fetch right away; retries from getConfig go through enqueueGetConfigDelayed
     * instead.
     */
    public void enqueueGetConfigMsg() {
        Log.i(LOG_TAG, "enqueueGetConfigMsg ：" + retryGetConfigCount);
        final Message msg = Message.obtain();
        msg.what = MSG_GET_CONFIG;
        worker.sendMessage(msg);
    }

    /**
     * The delay grows linearly with the shared retry counter: after 1, 2 and 3 failures the next
     * attempt waits 5000, 10000 and 15000 ms. sendMessageDelayed drops the message while an
     * MSG_GET_CONFIG is already queued, so at most one retry is pending.
     */
    public void enqueueGetConfigDelayed() {
        final Message msg = Message.obtain();
        msg.what = MSG_GET_CONFIG;
        long getConfigMsgDelay =  retryGetConfigCount * 5 * 1000;
        Log.i(LOG_TAG, "enqueueGetConfigMsgDelay：" + getConfigMsgDelay);
        worker.sendMessageDelayed(msg, getConfigMsgDelay);
    }

    /**
     * The channel is applied on the worker, so it takes effect after any messages already queued.
     */
    public void setChannel(String channel) {
        Log.i(LOG_TAG, "setChannel: " + channel);
        final Message msg = Message.obtain();
        msg.what = MSG_SET_CHANNEL;
        msg.obj = channel;
        worker.sendMessage(msg);
    }

    /**
     * Unlike most setters, this forwards straight to setDryRun on the calling thread instead of
     * going through the worker.
     */
    public void setLogEnabled(boolean value) {
        Log.i(LOG_TAG, "setLogEnabled: value: " + String.valueOf(value));
        JJDataApi.getInstance(appContext).setDryRun(value);
    }

    /**
     * The worker's MSG_RESET case only calls JJDataApi.getCommonParams and discards the result.
     */
    public void enqueueReset() {
        final Message msg = Message.obtain();
        msg.what = MSG_RESET;
        worker.sendMessage(msg);
    }

    /**
     * Values under 10 are ignored and the previous interval is kept; a new value applies when the
     * next CHECK_SEND_DATA_INTERVAL is scheduled, not to the one already pending.
     */
    public void setUploadInterval(int interval) {
        Logger.logDebug(LOG_TAG, "setUploadInterval: interval: " + String.valueOf(interval));

        if (interval >= 10) {
            uploadIntervalMinutes = interval;
        }
    }

    /**
     * Switches between immediate file writes and buffered writes bounded by size and time. Both
     * arguments must be positive to enable buffering, and either one over its cap (60 minutes, 200
     * MB) is logged and leaves the settings unchanged. Example: (5, 2) sets writeFileInterval to
     * 300000 ms and cacheSizeThreshold to 2097152 bytes.
     */
    public void setWriteLogCacheToFile(int writeFileIntervalMinutes, int sizeThresholdMB) {
        Logger.logDebug(LOG_TAG, "setWriteLogCacheToFile: interval: "
                + String.valueOf(writeFileIntervalMinutes) + ", cacheSize:" + String.valueOf(sizeThresholdMB));

        if (writeFileIntervalMinutes > 60 || sizeThresholdMB > 200) {
            Logger.logError(LOG_TAG, "setWriteLogCacheToFile failed with too large param! interval: "
                    + String.valueOf(writeFileIntervalMinutes) + ", cacheSize:" + String.valueOf(sizeThresholdMB));
        } else {
            if (writeFileIntervalMinutes > 0 && sizeThresholdMB > 0) {
                writeFileImmediately = false;
                writeFileInterval = (writeFileIntervalMinutes * 60 * 1000);
                cacheSizeThreshold = (sizeThresholdMB * 1024 * 1024);
                Logger.logDebug(LOG_TAG, "setWriteLogCacheToFile mWriteFileInterval:" + writeFileInterval +", mCacheSizeThreshold:" + cacheSizeThreshold);

                // Only one periodic flush chain is started; if MSG_WRITE_CACHE_TO_FILE is already
                // queued, that chain keeps its old timing.
                if (!worker.hasMessage(MSG_WRITE_CACHE_TO_FILE)) {
                    Logger.logDebug(LOG_TAG, "setWriteLogCacheToFile not hasMessage");
                    final Message task = Message.obtain();
                    task.what = MSG_WRITE_CACHE_TO_FILE;
                    worker.sendMessageDelayed(task, writeFileInterval);
                } else {
                    Logger.logDebug(LOG_TAG, "setWriteLogCacheToFile hasMessage");
                }
            } else {
                // Back to immediate mode: the pending periodic flush is cancelled, and a forced
                // ADD_DATA_TO_FILE with no event is queued so anything still buffered is written
                // to file.
                writeFileImmediately = true;
                writeFileInterval = 0;
                cacheSizeThreshold = 0;
                //如果上次存在MSG_WRITE_CACHE_TO_FILE ，则在第一次不执行了
                if (worker.hasMessage(MSG_WRITE_CACHE_TO_FILE)) {
                    Logger.logDebug(LOG_TAG, "setWriteLogCacheToFile hasMessage");
                    worker.getHandler().removeMessages(MSG_WRITE_CACHE_TO_FILE);
                } else {
                    Logger.logDebug(LOG_TAG, "setWriteLogCacheToFile not hasMessage");
                }

                final Message msg = Message.obtain();
                msg.what = ADD_DATA_TO_FILE;
                msg.arg1 = 1;
                msg.obj = null;
                worker.sendMessage(msg);
            }
        }
    }

    /**
     * obj carries a boxed 1 or 0, which the handler unboxes with an int cast, so obj must never be
     * left null for this code.
     */
    public void enqueueOnlyWifi(boolean bOnlyWifi) {
        Log.i(LOG_TAG, "setSendDataOnlyWifi: onlyWifi: " + String.valueOf(bOnlyWifi));
        final Message msg = Message.obtain();
        msg.what = MSG_SET_SENDDATA_ONLYWIFI;
        msg.obj = bOnlyWifi ? 1 : 0;
        worker.sendMessage(msg);
    }

    /**
     * Posts the file's first line, as returned by readFirstLine, as the request body and deletes
     * the file on status 200. Being offline, being off Wi-Fi while sendOnlyWifi is set, an empty
     * path, empty content or no upload URL each return quietly and leave the file for a later
     * pass. A non-200 result queues an error record through ADD_DATA_TO_FILE.
     */
    public final void sendFileToServer(String filePath) {
        Logger.logDebug(LOG_TAG, "sendData2Srv: start file: " + filePath);
        if (!JJDataUtils.isNetworkConnected(appContext)) {
            Logger.logDebug(LOG_TAG, "sendData2Srv: failed because network is not available");
            return;
        }

        // getNetworkType's result is compared with the exact string "WIFI".
        if (sendOnlyWifi && !JJDataUtils.getNetworkType(appContext).equals("WIFI")) {
            Logger.logDebug(LOG_TAG, "sendData2Srv: failed because network type is not wifi");
            return;
        }

        String content = "";
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        content = FileUtils2.readFirstLine(filePath);
        if (TextUtils.isEmpty(content)) {
            return;
        }

        Logger.logDebug(LOG_TAG, "sendData2Srv: start file: " + filePath + ", content: " + content);

        String uploadUrl = JJDataApi.getInstance(appContext).getReferrer();
        if (!TextUtils.isEmpty(uploadUrl)) {
            JSONObject ret = HttpUtils.sendPost(buildUrl(uploadUrl), content, false);
            // The third argument is the fallback, so a response without errorCode reads as 0 and
            // is handled as a failure.
            int errorCode = JsonUtils.getInt(ret, STATUS_CODE, 0);
            if (errorCode == 200) {
                Logger.logDebug(LOG_TAG, "sendData2Srv: sendPost success");
                if (FileUtils2.deleteFile(filePath)) {
                    Logger.logDebug(LOG_TAG, "sendData2Srv: delete file success");
                } else {
                    Logger.logError(LOG_TAG, "sendData2Srv: delete file failed, file: " + filePath);
                    enqueueStoredData(SdkConstants2.deviceId, false);
                }
            } else {
                Logger.logError(LOG_TAG, "sendData2Srv: sendPost failed ret = " + String.valueOf(errorCode));
                enqueueErrorMessage(SdkConstants2.appVersion, ret, false);
            }
        } else {
            Logger.logDebug(LOG_TAG, "sendData2Srv: failed because uploadUrl is empty");
            return;
        }
    }

    /**
     * Uses the same network and URL checks and the same status test as sendFileToServer, but for
     * an in-memory body. It returns true only on status 200, so the caller can fall back to
     * writing the body to a file.
     */
    public final boolean doLogSendRequest(String content) {
        Logger.logDebug(LOG_TAG, "doLogSendRequest: " + content);
        if (!JJDataUtils.isNetworkConnected(appContext)) {
            Logger.logDebug(LOG_TAG, "doLogSendRequest: failed because network is not available");
            return false;
        }

        if (sendOnlyWifi && !JJDataUtils.getNetworkType(appContext).equals("WIFI")) {
            Logger.logDebug(LOG_TAG, "doLogSendRequest: failed because network type is not wifi");
            return false;
        }

        String uploadUrl = JJDataApi.getInstance(appContext).getReferrer();
        if (!TextUtils.isEmpty(uploadUrl)) {
            JSONObject ret = HttpUtils.sendPost(buildUrl(uploadUrl), content, false);
            int errorCode = JsonUtils.getInt(ret, STATUS_CODE, 0);
            if (errorCode == 200) {
                Logger.logDebug(LOG_TAG, "doLogSendRequest: sendPost success");
                return true;
            } else {
                Logger.logError(LOG_TAG, "doLogSendRequest: sendPost failed ret = " + String.valueOf(errorCode));
                enqueueErrorMessage(SdkConstants2.appVersion, ret, false);
                return false;
            }
        } else {
            Logger.logDebug(LOG_TAG, "doLogSendRequest: failed because uploadUrl is empty");
            return false;
        }
    }

    /**
     * Marks JJDataApi as initialized, which makes generateGetConfigUrl use the other pair of
     * preference key and default; the toast names domestic or overseas according to isOnline.
     */
    public void openTestMode() {
        Log.i(LOG_TAG, "openTestMode called");
        JJDataApi.getInstance(appContext).markInitialized();
        ToastUtils3.showToast(appContext, "AnalyticsSDK 当前为" + (JJDataApi.getInstance(appContext).isOnline() ? "国内" : "海外") + "测试环境");
    }

    public String getDeviceInfo() {
        return JsonUtils.mapToJsonString(JJDataApi.getInstance(appContext).getCommonParams());
    }

    public final void getConfig() {
        String sResp = "";
        String configURL = generateGetConfigUrl();
        if ( configURL.startsWith("http://")) {
            sResp = HttpUtils.sendGet(configURL);
        } else {
            sResp = HttpUtils.sendGetViaHttps(configURL);
        }
        if (TextUtils.isEmpty(sResp)) {
            Logger.logError(LOG_TAG, "getConfig: failed resp is empty mCurrentRetryGetConfigCount：" + retryGetConfigCount);
            // Example: empty responses with the counter at 0, 1 and 2 each schedule a retry; the
            // fourth empty response, at 3, falls through to the saved config.
            if (retryGetConfigCount < 3) {
                retryGetConfigCount++;
                enqueueGetConfigDelayed();
                return;
            } else {
                String appConfig = JJDataUtils.getAppConfig(appContext);
                Logger.logDebug(LOG_TAG, "getConfig get local config:" + appConfig);
                if (!TextUtils.isEmpty(appConfig)) {
                    Logger.logDebug(LOG_TAG, "getConfig get local config:" + appConfig);
                    sResp = appConfig;
                }
            }
        } else {
            Logger.logDebug(LOG_TAG, "getConfig resp: " + sResp);
            JJDataUtils.saveAppConfig(appContext, sResp);
        }

        if (TextUtils.isEmpty(sResp)) {
            return;
        }

        // Only the exact string "true" enables uploading; any other value, or a missing key, shuts
        // collection down below.
        String sUpload = JsonUtils.getStringFromJson(sResp, "bUpload", "");
        boolean bDebugMode = sUpload.equals("true");

        // Deletes stored data and stops the worker looper; afterwards sendMessage and
        // sendMessageDelayed drop everything, so this instance does no further work.
        if (!bDebugMode) {
            JJDataUtils.clearDataPath(appContext);
            worker.quit2();
            return;
        }

        String sUploadURL = JsonUtils.getStringFromJson(sResp, "uploadURL", "");
        String sClientIP = JsonUtils.getStringFromJson(sResp, "clientIP", "");
        String sAppParam = JsonUtils.getStringFromJson(sResp, "appParam", "");

        // Runs before addActivationEvent below, so the activation upload already uses the
        // memory-based delay.
        parseUploadConfig(sAppParam);
        Log.i(LOG_TAG, "getConfig uploadURL:" + sUploadURL);

        // The referrer set here is the upload URL that sendFileToServer and doLogSendRequest read;
        // until it is set they return early.
        JJDataApi.getInstance(appContext).setDebugMode(bDebugMode);
        JJDataApi.getInstance(appContext).setReferrer(sUploadURL);
        JJDataApi.getInstance(appContext).setClientIP(sClientIP);

        //分发msg
        Message msg = Message.obtain();
        // Files left from earlier sessions are sent first, on the worker once getConfig returns.
        msg.what = UPLOAD_LASTFILES;
        worker.sendMessage(msg);

        // clearFirstDay runs before the activation event is queued, so later getConfig calls do
        // not queue it again.
        if (JJDataUtils.isFirstDay(appContext)) {
            JJDataUtils.clearFirstDay(appContext);
            addActivationEvent();
        }

        final Message msg2 = Message.obtain();
        msg2.what = CHECK_SEND_DATA_INTERVAL;
        // Starts the periodic upload loop, which checkSendDataInterval then re-arms itself; the
        // default 10 minutes gives 600000 ms.
        worker.sendMessageDelayed(msg2, uploadIntervalMinutes * 60 * 1000);
    }

    // memLevel: "low|high" in GB; upDelaySec: one delay per memory level, "a|b|c"
    public void parseUploadConfig(String sAppParam) {
        // Picks the upload delay from the device's total RAM. A missing key, the wrong number of
        // '|'-separated parts or an unparsable level leaves realUploadDelayMs unchanged. Example:
        // memLevel "2|4" with upDelaySec "30|10|0" on a 3 GB device gives level 1 and a 10000 ms
        // delay.
        String sMemLevel = JsonUtils.getStringFromJson(sAppParam, MEM_LEVEL, "");
        String sUpDelaySec = JsonUtils.getStringFromJson(sAppParam, UP_DELAY_SEC, "");
        if (TextUtils.isEmpty(sMemLevel) || TextUtils.isEmpty(sUpDelaySec)) {
            return;
        }

        // split takes a regex, so the pipe has to be escaped to split on a literal '|'.
        String[] arrayMemLevel = sMemLevel.split("\\|");
        if (null == arrayMemLevel || 2 != arrayMemLevel.length) {
            Logger.logInfo(LOG_TAG, "memLevelConfig error");
            return;
        }
        String[] arrayUpDelaySec = sUpDelaySec.split("\\|");
        if (null == arrayUpDelaySec || 3 != arrayUpDelaySec.length) {
            Logger.logInfo(LOG_TAG, "upDelaySecConfig error");
            return;
        }

        int lowMem = parseIntSafe(arrayMemLevel[0]);
        int highMem = parseIntSafe(arrayMemLevel[1]);
        if (-1 == lowMem || -1 == highMem) {
            Logger.logInfo(LOG_TAG, "memLevelConfig num error");
            return;
        }

        // The 1024L makes the limits long, so gigabyte counts above 1 do not overflow int; for
        // example, lowMem 3 gives 3221225472 bytes.
        long deviceMemSize = DeviceInfo.getTotalMemory();
        int deviceMemLevel = 0;
        if (deviceMemSize <= lowMem * 1024L * 1024 * 1024) {
            deviceMemLevel = 0;
        } else if (deviceMemSize <= highMem * 1024L * 1024 * 1024) {
            deviceMemLevel = 1;
        } else {
            deviceMemLevel = 2;
        }
        Logger.logInfo(LOG_TAG, "deviceMemLevel:" + deviceMemLevel);
        int upDelaySec = parseIntSafe(arrayUpDelaySec[deviceMemLevel]);
        // A negative delay counts as invalid, while 0 is accepted and makes enqueueUploadTask post
        // at once.
        if (upDelaySec < 0) {
            Logger.logInfo(LOG_TAG, "upDelaySecConfig num error");
            return;
        }

        Logger.logInfo(LOG_TAG, "upDelaySecConfig upDelaySec:" + upDelaySec);
        realUploadDelayMs = (upDelaySec * 1000);
        return;
    }

    /**
     * Returns -1 for empty or unparsable input and also for the literal "-1", so callers treat -1
     * as the error marker; surrounding whitespace is trimmed before parsing.
     */
    public final int parseIntSafe(String number) {
        if (TextUtils.isEmpty(number))
        {
            return -1;
        }
        int ret = -1;
        try {
            ret = Integer.parseInt(number.trim());
        } catch (NumberFormatException e) {
        }
        return ret;
    }

    /**
     * Returns when offline; otherwise every file in the data directory, including the current
     * session's file, goes to sendFileToServer, which decides for each file whether it is sent and
     * deleted.
     */
    public final void sendAllLocalLogFilesToSvr() {
        Logger.logInfo(LOG_TAG, "sendAllLocalLogFilesToSvr: enter");

        if (!JJDataUtils.isNetworkConnected(appContext)) {
            Logger.logDebug(LOG_TAG, "sendAllLocalLogFilesToSvr: failed because network is not available");
            return;
        }

        String path = JJDataUtils.getDataPath(appContext);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // for each file, send it
        List<String> fileList = FileUtils2.listFileNames(path);
        Logger.logInfo(LOG_TAG, "sendAllLocalLogFilesToSvr size: " + fileList.size());
        for (int index = 0; index < fileList.size(); index++) {
            String file = path + java.io.File.separator + fileList.get(index);
            Logger.logInfo(LOG_TAG, "sendAllLocalLogFilesToSvr: file: " + file);
            sendFileToServer(file);
        }

        Logger.logInfo(LOG_TAG, "sendAllLocalLogFilesToSvr: end");
    }

    /**
     * Wall-clock milliseconds of the last forced realtime upload from enqueueEvent; it stays 0
     * until the first event arrives.
     */
    public long lastRealtimeUploadTime = 0;
    /**
     * Handler for MSG_REALTIME_UPLOAD_DATA. It has no connectivity check of its own and relies on
     * the check inside sendFileToServer for each file.
     */
    public final void realtimeUploadData() {
        Logger.logInfo(LOG_TAG, "realtimeUploadData: enter");

        String path = JJDataUtils.getDataPath(appContext);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // for each file, send it
        List<String> fileList = FileUtils2.listFileNames(path);
        for (int index = 0; index < fileList.size(); index++) {
            String file = path + java.io.File.separator + fileList.get(index);
            Logger.logInfo(LOG_TAG, "realtimeUploadData: file: " + file);
            sendFileToServer(file);
        }

        Logger.logInfo(LOG_TAG, "realtimeUploadData: end");
    }

    /**
     * Created lazily by addDataToRam; holds one JSON string per event until
     * sendCachedRealLogsToSvr sends them or writes them to file, then clears the list.
     */
    public List<String> cachedRealLogs = null;
    /**
     * Packs cached events into bodies of about 4194304 bytes, each preceded by a fresh global-info
     * record, and posts them one by one. A body that fails to send is written to the session file
     * through writeFile, and the list is then cleared, so nothing is retried from memory.
     */
    public final void sendCachedRealLogsToSvr() {
        Logger.logInfo(LOG_TAG, "sendCachedRealLogsToSvr: enter");
        if (cachedRealLogs == null || cachedRealLogs.isEmpty()) {
            Logger.logDebug(LOG_TAG, "sendCachedRealLogsToSvr: no cached logs");
            return;
        }
        
        List<String> combinedLogs = new ArrayList<String>();
        String combinedLog = "";
        int count = cachedRealLogs.size();
        for (int index = 0; index < count; index++) {
            if (!TextUtils.isEmpty(combinedLog)) {
                combinedLog += recordSeparator;
            }
            combinedLog += cachedRealLogs.get(index);
            // A chunk closes once it reaches the byte limit, so it can pass the limit by up to one
            // event, and the last event always closes the final chunk. Example: three 2097152-byte
            // events give one chunk holding the first two and one holding the third.
            if (combinedLog.getBytes().length >= 4194304
                    || index == (count -1)) {
                combinedLogs.add(new String(combinedLog));
                combinedLog = "";
            }
        }
        if (!TextUtils.isEmpty(combinedLog)) {
            combinedLogs.add(new String(combinedLog));
            combinedLog = "";
        }
        
        for (String eachLog : combinedLogs) {
            if (TextUtils.isEmpty(eachLog)) {
                continue;
            }
            if (!doLogSendRequest(buildGlobalInfo() + recordSeparator + eachLog)) {
                Logger.logDebug(LOG_TAG, "sendCachedRealLogsToSvr doLogSendRequest failed, write file: " + eachLog);
                writeFile(eachLog);
            }
        }
        
        cachedRealLogs.clear();
        Logger.logInfo(LOG_TAG, "sendCachedRealLogsToSvr: end");
    }

    /**
     * Sends every data file whose path does not contain the current session id, meaning files from
     * earlier sessions; files of the current session wait for the interval and upload tasks.
     */
    public final void uploadLastFiles() {
        Logger.logDebug(LOG_TAG, "uploadLastFiles: enter");

        //判断是否需要把上次的log文件传
        String path = JJDataUtils.getDataPath(appContext);
        List<String> fileList = FileUtils2.listFileNames(path);
        for (int index = 0; index < fileList.size(); index++) {
            String file = path + java.io.File.separator + fileList.get(index);
            String curSessionID = JJDataApi.getInstance(appContext).getSessionId();
            if (!TextUtils.isEmpty(curSessionID) && file.indexOf(curSessionID) != -1) {
                Logger.logDebug(LOG_TAG, "uploadLastFiles: file: " + file
                        + ", curSessionID: " + curSessionID
                        + ", file is not lastFiles and skip!");
            } else {
                Logger.logDebug(LOG_TAG, "uploadLastFiles: file: " + file);
                sendFileToServer(file);
            }
        }

        Logger.logDebug(LOG_TAG, "uploadLastFiles: end");
    }

    /**
     * Flushes the write-behind buffer to files first, so buffered events are part of the file
     * pass, then sends all files and finally the RAM list.
     */
    public final void uploadDataToSvrInWorker() {
        Logger.logInfo(LOG_TAG, "uploadDataToSvrInWorker: enter");

        if (!cacheEventString.isEmpty() || (cacheEventList != null && !cacheEventList.isEmpty())) {
            Logger.logInfo(LOG_TAG, "uploadDataToSvrInWorker: cacheData");
            cacheData(null, true);
        }

        sendAllLocalLogFilesToSvr();
        sendCachedRealLogsToSvr();

        Logger.logInfo(LOG_TAG, "uploadDataToSvrInWorker: end");
    }

    public String getDeviceId() {
        return JJDataUtils.getDeviceId(appContext);
    }

    /**
     * Reads the base URL from SharedPreferences under one of two keys, falling back to the paired
     * default; isInitialized, set by openTestMode, decides which pair is used. buildCommonParams
     * is appended with no separator added here.
     */
    public String generateGetConfigUrl() {
        Log.e(LOG_TAG,  "environment: " + (JJDataApi.getInstance(appContext).isOnline() ? "domestic" : "overseas") + "  mode:" + (JJDataApi.getInstance(appContext).isInitialized() ? "test mode" : "product mode"));

        String url = "";
        String tokenKey = "";
        String tokenValue = "";
        if(JJDataApi.getInstance(appContext).isInitialized()){
            tokenKey = SdkConstants2.userId;
            tokenValue = SdkConstants2.appChannel;
        }else{
            tokenKey = SdkConstants2.token;
            tokenValue = SdkConstants2.appKey;
        }

        url += (getStoredString(tokenKey, tokenValue) + buildCommonParams());

        Log.i(LOG_TAG, "generateGetConfigURL : " +  url);
        return url;
    }

    /**
     * Returns defValue when there is no context or no key; the preference file name comes from
     * SdkConstants2.sessionId.
     */
    public  String getStoredString(String key, String defValue) {
        if (appContext != null && !TextUtils.isEmpty(key)) {
            SharedPreferences dsp = appContext.getSharedPreferences(SdkConstants2.sessionId, Context.MODE_PRIVATE);
            String value = dsp.getString(key, defValue);
            return value;
        } else {
            return defValue;
        }
    }

    /**
     * Periodic task: sends each data file, then the RAM list, then re-arms itself after
     * uploadIntervalMinutes. An empty data path returns before the re-arm, which ends the loop.
     */
    public final void checkSendDataInterval() {
        Logger.logInfo(LOG_TAG, "checkSendDataInterval: enter");

        String path = JJDataUtils.getDataPath(appContext);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // for each file, send it
        List<String> fileList = FileUtils2.listFileNames(path);
        for (int index = 0; index < fileList.size(); index++) {
            String file = path + java.io.File.separator + fileList.get(index);
            Logger.logInfo(LOG_TAG, "checkSendDataInterval: file: " + file);
            sendFileToServer(file);
        }
        sendCachedRealLogsToSvr();

        final Message msg = Message.obtain();
        msg.what = CHECK_SEND_DATA_INTERVAL;
        worker.sendMessageDelayed(msg, uploadIntervalMinutes * 60 * 1000);

        Logger.logInfo(LOG_TAG, "checkSendDataInterval: end");
    }

    /**
     * Periodic flush: queues a forced write of the buffer, then re-arms itself while
     * writeFileInterval is positive; switching back to immediate mode sets the interval to 0,
     * which ends the chain.
     */
    public final void checkWriteCacheToFileInterval() {
        Logger.logInfo(LOG_TAG, "checkWriteCacheToFileInterval: enter :");
        //立刻写入文件
        final Message m = Message.obtain();
        m.what = ADD_DATA_TO_FILE;
        m.arg1 = 1;
        m.obj = null;
        worker.sendMessage(m);

        //设置一下定时器
        final int interval = writeFileInterval;
        if (interval > 0) {
            final Message msg = Message.obtain();
            msg.what = MSG_WRITE_CACHE_TO_FILE;
            worker.sendMessageDelayed(msg, interval);
        }
        Logger.logInfo(LOG_TAG, "checkWriteCacheToFileInterval: end");
    }

    /**
     * Appends one record to the current session file, named sessionId or sessionId-N once N > 0. A
     * new or empty file gets a global-info header first; otherwise the record is prefixed with
     * recordSeparator. The file rolls to N+1 only once it is already over 4194304 bytes, so a file
     * can pass the limit by one write.
     */
    public final void writeFile(String content) {
        String path = JJDataUtils.getDataPath(appContext);
        if (TextUtils.isEmpty(path)) {
            Logger.logError(LOG_TAG, "writeFile: failed, path is empty");
            return;
        }

        // Restores fileIndex first, so writes continue in the highest-numbered file already
        // present for this session id.
        initFileIndex();
        String separator = java.io.File.separator;
        String fileName = path + separator + JJDataApi.getInstance(appContext).getSessionId();
        if (fileIndex > 0) {
            fileName += "-";
            fileName += String.valueOf(fileIndex);
        }
        long fileLen = 0;
        boolean newFile = false;
        if (!FileUtils2.fileExists(fileName)) {
            newFile = true;
            FileUtils2.createFile(fileName);
        } else {
            fileLen = FileUtils2.getFileLength(fileName);
            if (0 == fileLen) {
                newFile = true;
            }
        }

        // Example: a file "S-2" holding 5000000 bytes rolls over to "S-3", which is created empty
        // and marked new so that it also gets a header.
        if (fileLen > 4194304) {
            ++fileIndex;
            String newFileName = path + separator + JJDataApi.getInstance(appContext).getSessionId();
            if (fileIndex > 0) {
                newFileName += "-";
                newFileName += String.valueOf(fileIndex);
            }
            fileName = newFileName;
            FileUtils2.createFile(fileName);
            newFile = true;
            Log.i(LOG_TAG, "writeFile: reach file size limit and new file: " + fileName);
        }

        String newContent = content;
        if (newFile) {
            Logger.logDebug(LOG_TAG, "writeFile: current file is empty and write device info");
            String deviceInfo = buildGlobalInfo();
            newContent = deviceInfo + recordSeparator + newContent;
        } else {
            Logger.logDebug(LOG_TAG, "writeFile: current file is not empty");
            newContent = recordSeparator + content;
        }

        Logger.logDebug(LOG_TAG, "writeFile file:" + fileName);
        if (FileUtils2.writeFile(fileName, newContent, true)) {
            Logger.logDebug(LOG_TAG, "writeFile: end and success");
        } else {
            Logger.logError(LOG_TAG, "writeFile: write file failed");
        }
    }

    //初始化fileindex
    public final synchronized void initFileIndex()
    {
        // Scans the directory once per instance. An empty session id returns without setting the
        // flag, so the scan is tried again later, while an empty path marks the scan done.
        // Example: files "S", "S-1" and "S-4" for session "S" set fileIndex to 4.
        if (fileIndexLoaded) {
            return;
        }
        String sessionId = JJDataApi.getInstance(appContext).getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        String path = JJDataUtils.getDataPath(appContext);
        if (TextUtils.isEmpty(path)) {
            fileIndexLoaded = true; // done
            return;
        }
        List<String> allFileNames = FileUtils2.listFileNames(path);
        int i = 0;
        int j = 0;
        String sExistSessionID;
        int existSessionFileIndex = 0;
        for (i = 0; i < allFileNames.size(); i++) {
            String n = allFileNames.get(i);
            // Files match by prefix, so any name starting with the session id counts, and the text
            // after "-" is parsed as its index.
            if (n.startsWith(sessionId)) {
                sExistSessionID = n.substring(sessionId.length());
                if (sExistSessionID.startsWith("-")) {
                    j = Integer.valueOf(sExistSessionID.substring(1));
                } else {
                    j = 0;
                }
                if (j > existSessionFileIndex) {
                    existSessionFileIndex = j;
                }
            }
        }
        if (existSessionFileIndex > 0) {
            fileIndex = existSessionFileIndex;
        }
        fileIndexLoaded = true;
        Log.i(LOG_TAG, "exist fileName mFileNameCurrentIndex: "
                + fileIndex + ", existSessionFileIndex:" + existSessionFileIndex);
    }

    // Buffers events in memory and flushes them to file when forced or over the size threshold
    public final void cacheData(JSONObject event, boolean isNeedWriteFile) {
        // Each record is appended with recordSeparator in front of it, and a chunk that reaches
        // 4194304 bytes moves into cacheEventList. A forced call, or cacheEventSize reaching
        // cacheSizeThreshold, also moves the open chunk and writes everything out.
        if (cacheEventList == null) {
            cacheEventList = new ArrayList<String>();
        }

        if (event != null) {
            String record = recordSeparator + event.toString();
            cacheEventString += record;
            if (cacheEventString.getBytes().length >= 4194304) {
                Logger.logDebug(LOG_TAG, "cacheData: 1  mCacheEventList.add(mCacheEventString):");
                cacheEventList.add(cacheEventString);
                cacheEventString = "";
            }
            cacheEventSize += record.getBytes().length;
        }

        // With cacheSizeThreshold at 0, as in immediate mode, any call that gets here flushes,
        // since cacheEventSize starts at 0 and only grows until reset.
        if (isNeedWriteFile || cacheEventSize >= cacheSizeThreshold) {
            if (!TextUtils.isEmpty(cacheEventString)) {
                Logger.logDebug(LOG_TAG, "cacheData: 2  mCacheEventList.add(mCacheEventString):");
                cacheEventList.add(cacheEventString);
                cacheEventString = "";
            }

            Logger.logDebug(LOG_TAG, "cacheData: isNeedWriteFile:" + isNeedWriteFile +", mCurrentCacheEventListSize:" + cacheEventSize +", mCacheSizeThreshold:" + cacheSizeThreshold);
            writeCacheDataToFile();
        }
    }

    /**
     * Writes each chunk to its own fresh file from genCacheDataFile, after a global-info record,
     * then resets all three cache fields. Chunks already start with recordSeparator from
     * cacheData, so none is added after the header. A failed write is logged and the chunk is
     * still discarded.
     */
    public final void writeCacheDataToFile() {
        if (cacheEventList.isEmpty()) {
            return;
        }
        int count = cacheEventList.size();
        for (int i = 0; i < count; i++) {
            String fileName = genCacheDataFile();
            Logger.logDebug(LOG_TAG, "writeCacheDataToFile: write file:" + fileName);

            JSONObject operation = JJDataApi.getInstance(appContext).createOperationJson("global");
            JSONObject commonInfo = JsonUtils.toJsonObject(JJDataApi.getInstance(appContext).getCommonParams());
            JsonUtils.copyJson(operation, commonInfo);
            String newContent =commonInfo.toString() + cacheEventList.get(i);
            Logger.logDebug(LOG_TAG, "writeCacheDataToFile: write content size:" + newContent.getBytes().length + "B, " + newContent.getBytes().length / 1024 + "KB");
            Logger.logDebug(LOG_TAG, "writeCacheDataToFile: write content:" + newContent);
            if (FileUtils2.writeFile(fileName, newContent, true)) {
                Logger.logDebug(LOG_TAG, "writeCacheDataToFile: end and success！ file:" + fileName);
            } else {
                Logger.logError(LOG_TAG, "writeCacheDataToFile: write file failed！ file:" + fileName);
            }
        }
        cacheEventList.clear();
        cacheEventString = "";
        cacheEventSize = 0;
    }

    /**
     * Returns the current session file if it is missing or empty; if it already holds data,
     * fileIndex goes up once so the chunk lands in a new file. Example: "S-1" with data gives
     * "S-2". fileIndex is used as it stands; initFileIndex is not called here.
     */
    public final String genCacheDataFile() {
        String path = JJDataUtils.getDataPath(appContext);
        Logger.logDebug(LOG_TAG, " genCacheDataFile genCacheDataFile path:" + path);

        String separator = java.io.File.separator;
        String fileName = path + separator + JJDataApi.getInstance(appContext).getSessionId();
        if (fileIndex > 0) {
            fileName += "-";
            fileName += String.valueOf(fileIndex);
        }

        long fileLen = 0;
        if (!FileUtils2.fileExists(fileName)) {
            FileUtils2.createFile(fileName);
        } else {
            fileLen = FileUtils2.getFileLength(fileName);
        }

        if (fileLen > 0) {
            ++fileIndex;

            String newFileName = path + separator + JJDataApi.getInstance(appContext).getSessionId();
            if (fileIndex > 0) {
                newFileName += "-";
                newFileName += String.valueOf(fileIndex);
            }

            fileName = newFileName;
            FileUtils2.createFile(fileName);
            Log.i(LOG_TAG, "genCacheDataFile: ignore old file and new file: " + fileName);
        }

        return fileName;
    }

    /**
     * Null events are ignored; the list has no size cap here and is drained by
     * sendCachedRealLogsToSvr.
     */
    public final void addDataToRam(JSONObject content) {
        Logger.logInfo(LOG_TAG, "AnalyticsMessages addDataToRAMInWorker: enter ");
        if (null == content) {
            return;
        } else {
            if (null == cachedRealLogs) {
                cachedRealLogs = new ArrayList<String>();
            }
            cachedRealLogs.add(content.toString());
        }
        Logger.logInfo(LOG_TAG, "addDataToRAMInWorker: end");
    }
    /*添加数据到数据buffer
    * */
    public final void addDataToFile(JSONObject content, boolean isNeedWriteFile) {
        // Returns when there is no data path. In immediate mode a non-null event is written at
        // once; a null event, or any event in buffered mode, goes to cacheData, where null with
        // isNeedWriteFile true only forces a flush.
        Logger.logDebug(LOG_TAG, "addDataToFile: start content: " + ((null != content) ? content.toString() : "null") + ", isNeedWriteFile:" + isNeedWriteFile);
        if (TextUtils.isEmpty(JJDataUtils.getDataPath(appContext))) {
            Logger.logError(LOG_TAG, "addDataToFile: failed, path is empty");
            return;
        }
        if (writeFileImmediately && content != null) {
            writeFile(content.toString());
        } else {
            cacheData(content, isNeedWriteFile);
        }
    }

    /**
     * Queues the "activation" operation record into RAM followed by an upload task, so it is sent
     * by uploadDataToSvrInWorker without waiting for the interval loop.
     */
    public final void addActivationEvent() {
        Logger.logDebug(LOG_TAG,  "addActivationEvent: enter");
        enqueueRamData(JJDataApi.getInstance(appContext).createOperationJson("activation"));
        enqueueUploadTask();
        Logger.logDebug(LOG_TAG,  "addActivationEvent: end");
    }

    /**
     * Queues an operation record named entryName for the file path; isStatJson becomes the
     * forced-flush flag, arg1, that addDataToFile receives.
     */
    public final void enqueueStoredData(String entryName, boolean isStatJson) {
        final Message m = Message.obtain();
        m.what = ADD_DATA_TO_FILE;
        m.arg1 = isStatJson ? 1 : 0;
        m.obj = JJDataApi.getInstance(appContext).createOperationJson(entryName);
        worker.sendMessage(m);
    }

    /**
     * Adds the response's errorCode (0 if absent) and errorMessage to an operation record as
     * error_code and error_message, then queues it like enqueueStoredData. A JSONException while
     * adding the fields is printed, and the record is still queued.
     */
    public final void enqueueErrorMessage(String entryName, JSONObject rspResult, boolean isStatJson) {
        final Message m = Message.obtain();
        m.what = ADD_DATA_TO_FILE;
        m.arg1 = isStatJson ? 1 : 0;
        JSONObject errObj = JJDataApi.getInstance(appContext).createOperationJson(entryName);
        try {
            errObj.put("error_code", JsonUtils.getInt(rspResult, STATUS_CODE, 0));
            errObj.put("error_message", JsonUtils.getString(rspResult, ERR_MSG, ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        m.obj = errObj;
        worker.sendMessage(m);
    }

    /**
     * Passes the "global" operation JSON and a JSON copy of the common params to
     * JsonUtils.copyJson and returns the common-params object as a string; this header opens each
     * new file and each RAM upload body.
     */
    public final String buildGlobalInfo() {
        JSONObject operation = JJDataApi.getInstance(appContext).createOperationJson("global");
        JSONObject commonInfo = JsonUtils.toJsonObject(JJDataApi.getInstance(appContext).getCommonParams());
        JsonUtils.copyJson(operation, commonInfo);
        return commonInfo.toString();
    }

    /**
     * Internal handler and thread management machine
     */
    public final MessageWorker worker;

    /**
     * Owns the single HandlerThread. All enqueue paths go through sendMessage or
     * sendMessageDelayed, which hold lock so that quit2 cannot null the handler in the middle of a
     * send.
     */
    public class MessageWorker {

        /**
         * lock guards handler, which is null after quit2.
         */
        public final Object lock = new Object();
        public Handler handler;

        public MessageWorker() {
            HandlerThread thread = new HandlerThread(
                    "AnalyticsMessages.Worker",
                    1
            );
            // The thread must be started before getLooper, which waits until the looper exists.
            thread.start();
            handler = new MessageWorker.WorkerHandler(thread.getLooper());
        }

        /**
         * Runs queued messages one at a time on the worker thread in queue order, so the
         * worker-side file and cache operations never overlap each other.
         */
        public class WorkerHandler extends Handler {

            public WorkerHandler(Looper looper) {
                super(looper);
            }

            @Override
            public void handleMessage(Message msg) {
                // A RuntimeException from any task is logged and swallowed, so one failing message
                // does not stop the looper and the messages after it still run.
                try {
                    switch (msg.what) {
                        case MSG_GLOBALINFO_CHANGED:
                            JJDataApi.getInstance(appContext).setMacCollect(1 == msg.arg1);
                            break;
                        case MSG_SET_CHANNEL:
                            String channel = (String)(msg.obj);
                            JJDataApi.getInstance(appContext).setAppChannel(channel);
                            break;
                        case MSG_SET_SENDDATA_ONLYWIFI:
                            // Unboxes the Integer that enqueueOnlyWifi stored in obj.
                            if ((int)msg.obj == 1) {
                                runSetOnlyWifi(true);
                            } else {
                                runSetOnlyWifi(false);
                            }
                            break;
                        case MSG_GET_CONFIG:
                            runGetConfig();
                            break;
                        case UPLOAD_LASTFILES:
                            runUploadLastFiles();
                            break;
                        case MSG_WRITE_CACHE_TO_FILE:
                            runCheckWriteCacheInterval();
                            break;
                        case ADD_DATA_TO_FILE:
                            JSONObject jsonForFile = (JSONObject) msg.obj;
                            runAddDataToFile(jsonForFile, 1 == msg.arg1);
                            break;
                        case CHECK_SEND_DATA_INTERVAL:
                            runCheckSendDataInterval();
                            break;
                        case MSG_BEGIN_UPLOADDATA:
                            runUploadDataInWorker();
                            break;
                        case ADD_DATA_TO_RAM:
                            JSONObject jsonForRAM = (JSONObject) msg.obj;
                            runAddDataToRam(jsonForRAM);
                            break;
                        case MSG_REALTIME_UPLOAD_DATA:
                            runRealtimeUpload();
                            break;
                        case MSG_RESET:
                            JJDataApi.getInstance(appContext).getCommonParams();
                            break;
                        default:
                            Log.e(LOG_TAG, "handleMessage: invalid message: " + String.valueOf(msg.what));
                            break;
                    }
                } catch (final RuntimeException e) {
                    Log.i(LOG_TAG, "Worker threw an unhandled exception", e);
                }
            }
        }

        public Handler getHandler() {
            return handler;
        }

        /**
         * Stops the looper, which discards queued messages, and nulls handler; getHandler returns
         * null afterwards.
         */
        public void quit2() {
            Logger.logDebug(LOG_TAG, "quit: handler thread");
            synchronized (lock) {
                getHandler().getLooper().quit();
                handler = null;
            }
        }

        public void sendMessage(Message message) {
            synchronized (lock) {
                if (null == handler) {
                    Log.i(LOG_TAG, "Dead worker dropping a message: " + message.what);
                } else {
                    handler.sendMessage(message);
                }
            }
        }

        /**
         * Drops the message if one with the same code is already queued, immediate or delayed;
         * this keeps the periodic loops and the config retries to one pending message each.
         */
        public void sendMessageDelayed(Message message, long delayMillis) {
            synchronized (lock) {
                if (null == handler) {
                    Log.i(LOG_TAG, "Dead worker dropping a message: " + message.what);
                } else {
                    if (!handler.hasMessages(message.what)) {
                        handler.sendMessageDelayed(message, delayMillis);
                    }
                }
            }
        }

        /**
         * Returns false after quit2, since handler is then null.
         */
        public boolean hasMessage(int msgWhat) {
            synchronized (lock) {
                return handler != null && handler.hasMessages(msgWhat);
            }
        }
    }

    /**
     * Private entry points called only from WorkerHandler, so the public methods they wrap run on
     * the worker thread when reached this way.
     */
    private void runGetConfig() {
        getConfig();
    }

    private void runUploadLastFiles() {
        uploadLastFiles();
    }

    private void runAddDataToFile(JSONObject content, boolean isNeedWriteFile) {
        addDataToFile(content, isNeedWriteFile);
    }

    private void runAddDataToRam(JSONObject content) {
        addDataToRam(content);
    }

    private void runRealtimeUpload() {
        realtimeUploadData();
    }

    private void runCheckSendDataInterval() {
        checkSendDataInterval();
    }

    private void runUploadDataInWorker() {
        uploadDataToSvrInWorker();
    }

    private void runCheckWriteCacheInterval() {
        checkWriteCacheToFileInterval();
    }

    /**
     * Sets sendOnlyWifi on the worker; it returns its own argument, and the handler does not use
     * that value.
     */
    private boolean runSetOnlyWifi(boolean bOnlyWifi){
        sendOnlyWifi = bOnlyWifi;
        return bOnlyWifi;
    }

}
