/*
 * Measures how long named operations take and reports each duration as an analytics event, gated
 * by a persisted on/off switch. startTiming records a start time per flag, saveElapsed or
 * recordCost puts a duration into costTimes, and reportCostTime builds the event parameters from
 * that duration. Reports are buffered in cachedLogs until closeLogsCache runs, which the
 * main-looper handler triggers 300000 ms after collection is first turned on; after that, events
 * go out immediately. Timing and reporting methods synchronize on the instance, while
 * setNeedCollect locks the separate lock object.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CostTimeCollector {

    public final static String logTag = "SDKCostTimeCollectUtils";

    /**
     * Preference key under which the on/off switch persists across launches; read in the
     * constructor and written by setNeedCollect.
     */
    public final static String needCollectKey = "k_needCTC";

    /**
     * Parameter names for the flag, duration and extra info in each reported event, plus the event
     * name that every report is sent under.
     */
    public final static String mtFlagKey = "sdk_mtflag";
    public final static String costTimeEventKey = "jjgamesdk_sdk_methodcosttime";
    public final static String webTimeKey = "sdk_mtwebtime";
    public final static String extKey = "sdk_mtext";

    public Context context;

    public boolean needCollect = false;
    /**
     * startTimes maps a flag to its start time in epoch milliseconds; costTimes maps a flag to its
     * latest measured or recorded duration, overwritten by each new value.
     */
    public HashMap<String, Long> startTimes = null;
    public HashMap<String, Long> costTimes = null;

    /**
     * True until closeLogsCache runs; while true, reportCostTime appends to cachedLogs instead of
     * sending.
     */
    public boolean cacheLog = true;
    public ArrayList<HashMap<String, String>> cachedLogs = null;

    public static CostTimeCollector instance;

    public final static int MSG_CLOSE_CACHE = 10001;
    public Handler handler = null;
    public boolean closeScheduled = false;

    public Object lock;

    public static CostTimeCollector getInstance(Context context) {
        if (instance == null) {
            instance = new CostTimeCollector(context);
        }
        return instance;
    }

    public CostTimeCollector(Context context) {
        super();

        this.context = context;

        needCollect = ConfigPrefs.getBooleanValue(context, needCollectKey, false);
        LogUtils.logI(logTag, "SDKCostTimeCollectUtils getBooleanData needCollect:" + needCollect);

        startTimes = new HashMap<String, Long>();
        costTimes = new HashMap<String, Long>();
        cachedLogs = new ArrayList<HashMap<String, String>>();
        lock = new Object();

        // Callbacks run on the main looper, so the delayed flush executes on the UI thread
        // whichever thread created the collector.
        handler = new Handler(context.getMainLooper(), callback);

        if (needCollect) {
            Message closeMsg = handler.obtainMessage(MSG_CLOSE_CACHE);
            // When collection is already on from stored preferences, the flush is queued here at
            // construction, 300000 ms out.
            handler.sendMessageDelayed(closeMsg, 5 * 60 * 1000);
            closeScheduled = true;
        }
    }

    public void setNeedCollect(boolean isNeedCollect) {
        LogUtils.logI(logTag, "saveNeedCollect isNeedCollect:" + isNeedCollect);
        synchronized (lock) {
            needCollect = isNeedCollect;

            ConfigPrefs.saveBooleanValue(context, needCollectKey, isNeedCollect);

            // closeScheduled lets only one flush be queued, 5 * 60 * 1000 = 300000 ms after the
            // first enable or after construction with the switch on. It is never reset, so later
            // enables do not reschedule.
            if (isNeedCollect && !closeScheduled) {
                Message closeMsg = handler.obtainMessage(MSG_CLOSE_CACHE);
                handler.sendMessageDelayed(closeMsg, 5 * 60 * 1000);
                closeScheduled = true;
            }
        }
    }

    // start
    public synchronized void startTiming(final String mtFlag) {
        if (needCollect && !StringUtils.isEmptyString(mtFlag)) {
            long startTime = System.currentTimeMillis();
            startTimes.put(mtFlag, startTime);
        }
    }

    //calc
    public synchronized void saveElapsed(final String mtFlag) {
        // endTime is read before the checks and map lookup so they are not counted in the
        // duration.
        long endTime = System.currentTimeMillis();
        if (needCollect && !StringUtils.isEmptyString(mtFlag)) {
            Long startTime = startTimes.get(mtFlag);
            if (startTime == null) {
                return;
            }
            // A start at 1000 and an end at 1250 give 250; a negative result from the clock moving
            // back is clamped to 0 below.
            long costTime = endTime - startTime.longValue();

            if (0 > costTime) {
                costTime = 0;
            }

            costTimes.put(mtFlag, costTime);
        }
    }

    public synchronized void recordCost(final String mtFlag, long costTime) {
        // A zero duration is ignored, so it never replaces an existing entry.
        if (needCollect && !StringUtils.isEmptyString(mtFlag) && costTime != 0) {
            costTimes.put(mtFlag, costTime);
        }
    }

    public synchronized long stopTiming(String mtFlag) {
        long costTime = 0;
        if (needCollect && !StringUtils.isEmptyString(mtFlag)) {
            // Returns the stored start timestamp, not an elapsed time, and removes the flag so
            // isTiming reports false afterward; a missing flag or disabled collection yields 0.
            Long costTimeObj = startTimes.remove(mtFlag);
            if(costTimeObj != null){
                costTime = costTimeObj.longValue();
            }

            return costTime;
        }
        return 0;
    }

    // report
    public synchronized void reportCostTime(final String mtFlag, final String extInfo) {
        if (needCollect && !StringUtils.isEmptyString(mtFlag)) {
            // costTimes entries are not removed here, so reporting the same flag twice sends the
            // same duration twice.
            Long costTimeObj = costTimes.get(mtFlag);
            if (costTimeObj == null) {
                return;
            }
            long costTime = costTimeObj;

            HashMap<String, String> params = new HashMap<String, String>();
            params.put(mtFlagKey, mtFlag);
            params.put(webTimeKey, String.valueOf(costTime));
            if (!StringUtils.isEmptyString(extInfo)) {
                params.put(extKey, extInfo);
            }

            LogUtils.logI(logTag, "reportCostTime " + mtFlag + ", extInfo:" + extInfo + ", isCacheLog:" + cacheLog);
            if (cacheLog) {
                this.cachedLogs.add(params);
            } else {
                JJAnalyticsWrapper.eventWithParams(context, costTimeEventKey, params);
            }
        }
    }

    public synchronized boolean isTiming(String mtFlag) {
        if (needCollect && !StringUtils.isEmptyString(mtFlag)) {
            return startTimes.containsKey(mtFlag);
        }
        return false;
    }

    /**
     * Turns off caching, sends every buffered event in insertion order while skipping null
     * entries, and then empties the buffer. Later reports go straight to JJAnalyticsWrapper.
     */
    public final synchronized void closeLogsCache() {
        LogUtils.logI(logTag, "closeLogsCache ");
        cacheLog = false;

        if (cachedLogs != null && !cachedLogs.isEmpty()) {
            int size = cachedLogs.size();
            LogUtils.logI(logTag, "closeLogsCache size:" + size);
            for (int i = 0; i < size; i++) {
                HashMap<String, String> map = cachedLogs.get(i);
                if (map != null) {
                    JJAnalyticsWrapper.eventWithParams(context, costTimeEventKey, map);
                }
            }

            cachedLogs.clear();
        }

    }

    // callback for handler
    public Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Any other message code returns false, so the Handler goes on to its own
            // handleMessage.
            if (msg.what == MSG_CLOSE_CACHE) {
                LogUtils.logI(logTag, "Msg_CloseCacheLog -- start");
                long closeStartTime = System.currentTimeMillis();
                closeLogsCache();
                long costTime = System.currentTimeMillis() - closeStartTime;
                LogUtils.logI(logTag, "Msg_CloseCacheLog -- closeLogsCache-- end:" + costTime);
                return true;
            }
            return false;
        }
    };
}
