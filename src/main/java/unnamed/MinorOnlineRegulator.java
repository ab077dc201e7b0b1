/*
 * Enforces play-time limits for minor accounts and a time limit on the real-name trial, by turning
 * server config JSON into a remaining-seconds value plus timers that notify the UI.
 * parseMinorLoginConfig sets the feature flags and tip timings first. applyRestTimeConfig then
 * reads a per-login config, writes rest_online_time and rest_online_time_type back into that JSON,
 * and starts either the trial timer or a countdown. Two countdown styles share restTime,
 * restTimeType, tipTime and minorTimer: startMinorOnlineTimer polls elapsed-realtime deadlines
 * every 10 seconds, while startMinorCountdown schedules one-shot ticks at tip points. All UI
 * notifications go through notifyRestTimeToUi, where a restTime of zero kicks the device and stops
 * the countdown.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.Container.StringPair;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.StringUtils;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MinorOnlineRegulator {
    public static final String TAG = "MinorOnlineRegulateUtils";
    public static final String KEY_REST_ONLINE_TIME = "rest_online_time";
    /**
     * Lazily created by getInstance and kept for the life of the process, so only the first
     * Context passed in is ever stored.
     */
    public static MinorOnlineRegulator instance;
    public static final String KEY_REST_ONLINE_TIME_TYPE = "rest_online_time_type";
    public Context context;
    /**
     * Bound to the main looper so that the router and kick calls in notifyRestTimeToUi run on the
     * UI thread rather than on a Timer thread.
     */
    public Handler mainHandler = null;

    //未成年账号管理
    public boolean minorControlEnabled = false; //是否启用了识别未成年功能
    public int startTipTime = 15;//开始提示的提前时间,默认值为15分钟
    public int tipInterval = 15;//提示时间间隔,默认值为15分钟
    public boolean guideTrialSetRealId = false;//是否启用了实名试用
    public int restTime = 0;//倒计时剩余时间
    public int restTimeType = 1;//强制返回大厅的类型 1-防沉迷到时间  2-在线时长到时间
    /**
     * Seconds before the end at which the next tip fires; the tick countdown lowers it by
     * tipInterval*60 after each tip, while the polling path sets it once to startTipTime*60.
     */
    public int tipTime = 0;

    //在线时长用到的定时器
    public Timer minorTimer = null;
    //实名试用时长用到的定时器
    public int trialRemainSeconds = 0;//试用剩余时间，单位秒
    /**
     * A single one-shot timer; stopTrialRealIdTimer cancels it and sets it back to null so that
     * the next start creates a fresh one.
     */
    public Timer trialTimer = null;

    /**
     * Elapsed-realtime deadline in milliseconds at which the allowed time runs out; 0 means no
     * deadline is pending, and the polling task then does nothing.
     */
    public long forbidStartElapsedTime = 0;
    /**
     * Elapsed-realtime deadline in milliseconds for the one early warning; 0 when no warning is
     * pending or when restTime was too short to need one.
     */
    public long forbidTipElapsedTime = 0;


    /**
     * Builds the handler from the context's main looper, so the context must be non-null.
     */
    public MinorOnlineRegulator(Context context) {
        this.context = context;
        mainHandler = new Handler(this.context.getMainLooper());
    }

    public static MinorOnlineRegulator getInstance(Context context) {
        if (null == instance) {
            instance = new MinorOnlineRegulator(context);
        }

        return instance;
    }
    /**
     * Returns early on empty input, leaving every flag unchanged. The tip timings are read only
     * while control is enabled, so otherwise they keep earlier values (15 by default). Malformed
     * JSON is caught after logging, so fields assigned before the failure stay set.
     */
    public void parseMinorLoginConfig(String loginConfigJson) {
        if (StringUtils.isEmptyString(loginConfigJson)) {
            return;
        }

        try {
            JSONObject loginConfigObj = new JSONObject(loginConfigJson);
            // The has() check keeps the previous value when the key is absent, because optBoolean
            // would otherwise reset the flag to false.
            if (loginConfigObj.has("aa_popup_when_exceed_time")) {
                minorControlEnabled = loginConfigObj.optBoolean("aa_popup_when_exceed_time", false);
            }
            // Tests the flag as it stands now, which may come from an earlier call if this config
            // lacked the key.
            if (this.minorControlEnabled) {
                startTipTime = loginConfigObj.optInt("aa_et_start_tip_to_end", 15);
                tipInterval = loginConfigObj.optInt("aa_et_tip_interval", 15);
            }

            if (loginConfigObj.has("aa_guide_setrealid_trial")) {
                guideTrialSetRealId = loginConfigObj.optBoolean("aa_guide_setrealid_trial", false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtils.logI(TAG, "setMinorLoginConfig result isGuideTrialSetRealID:" + guideTrialSetRealId + ", isControlMinorLogin:"+minorControlEnabled+", startTipTime:"+startTipTime +  ", intervalTipeTime:"+tipInterval);
    }

    /**
     * Replaces any running poll timer with a new one that first runs after 10 s and then every 10
     * s, so a notification can lag its deadline by up to 10 s plus the 1 s post delay.
     */
    public final void initMinorTimer()
    {
        LogUtils.logI(TAG, "initMinorTimer "+
                "mForbidTipElapsedTime:" + forbidTipElapsedTime +
                ", mForbidStartElapsedTime:" + forbidStartElapsedTime);

        if (minorTimer != null) {
            minorTimer.cancel();
        }
        minorTimer = new Timer("minorOnlineTimer");
        minorTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // A zero end deadline means the countdown finished or was never started; the task
                // stays scheduled but stays idle.
                if (0 == forbidStartElapsedTime) {
                    LogUtils.logI(TAG, "initMinorTimer run "+
                            "mForbidTipElapsedTime:" + forbidTipElapsedTime +
                            ", mForbidStartElapsedTime:" + forbidStartElapsedTime);
                    return;
                }

                long curPhoneElapsedTime = SystemClock.elapsedRealtime();
                // Once the tip deadline passes, it reports tipTime seconds left if the end is
                // still ahead. If the end has also passed (for example after a long sleep), it
                // reports 0 at once. Clearing forbidTipElapsedTime in both cases makes the tip
                // fire only once.
                if (forbidTipElapsedTime > 0) {
                    if (curPhoneElapsedTime >= forbidTipElapsedTime) {
                        LogUtils.logI(TAG, "run tip "+"curPhoneElapsedTime >= mForbidStartElapsedTime");
                        if (curPhoneElapsedTime < forbidStartElapsedTime) {
                            forbidTipElapsedTime = 0;
                            restTime = tipTime;
                            notifyRestTimeToUi(2);
                        } else {
                            forbidTipElapsedTime = 0;
                            forbidStartElapsedTime = 0;
                            restTime = 0;
                            notifyRestTimeToUi(2);
                        }
                    }
                } else {
                    // With no tip pending, this fires once at the end; zeroing the deadline stops
                    // further firings, and restTime 0 makes the notifier kick the device and stop
                    // the timer.
                    if (curPhoneElapsedTime >= forbidStartElapsedTime) {
                        forbidStartElapsedTime = 0;
                        restTime = 0;
                        notifyRestTimeToUi(2);
                    }
                }
            }
        }, 10 * 1000, 10 * 1000);
    }

    /**
     * Returns the config JSON with the rest fields added when they apply; empty input is returned
     * as is, and unparseable input returns the original string.
     */
    public String applyRestTimeConfig(String configJson) {
        if (StringUtils.isEmptyString(configJson)) {
            return configJson;
        }

        JSONObject covertedConfigObj = null;
        try {
            JSONObject configObj = new JSONObject(configJson);
            covertedConfigObj = configObj;
            int govv = configObj.optInt("govv", 3);
            // govv defaults to 3, so a missing key takes the trial path; any value other than 2 or
            // 3 takes the curfew path.
            if (govv == 2 || govv == 3) {
                //游客账号或正式账号，显示剩余时间并推送通知
                int trialStatus = configObj.optInt("trial_status", 0);
                // Trial example: trial_allow_time 3600 and online_time 3000 leave 600 s, so the
                // trial tip fires 600000 ms later. If online time has reached the allowance, no
                // timer is started.
                if (this.guideTrialSetRealId && (1 == trialStatus)) {
                    int onlineTime = configObj.optInt("online_time");//累计在线时长，单位秒
                    int allowTime = configObj.optInt("trial_allow_time");//试用允许时长，单位秒
                    if (allowTime > onlineTime) {
                        trialRemainSeconds = allowTime - onlineTime;
                        startTrialRealIdTimer();
                    }
                }
            } else {
                int currentIsNonage = configObj.optInt("is_nonage", 0);
                int currentIsRealIDAgeEnough = configObj.optInt("is_rightage", 0);
                // The curfew is computed only when is_nonage is 0 and is_rightage is not 3;
                // otherwise the JSON is returned without rest fields.
                if ((0 == currentIsNonage) && (3 != currentIsRealIDAgeEnough)) {
                    // sys_time is in seconds, and Calendar.getInstance reads the hour in the
                    // device's default time zone.
                    long curServerTime = configObj.optLong("sys_time", 0);//服务器返回的当前时间，单位秒
                    int startHour = configObj.optInt("btime_hour", 22);
                    int endHour = configObj.optInt("etime_hour", 8);
                    Calendar normalCalendar = Calendar.getInstance();
                    //毫秒
                    normalCalendar.setTimeInMillis(curServerTime * 1000L);
                    int curTimeHour = normalCalendar.get(Calendar.HOUR_OF_DAY);
                    // Inside the restricted window, the result is 0 seconds of type 1 and no timer
                    // is started.
                    if (isInRestrictedHours(curTimeHour, startHour, endHour)) {
                        //防沉迷
                        configObj.put(KEY_REST_ONLINE_TIME, 0);
                        configObj.put(KEY_REST_ONLINE_TIME_TYPE, 1);
                    } else {
                        //不在防沉迷时间段，计算距离防沉迷开始（或者离开防沉迷结束）还剩多少时间
                        applyRestUntilHour(configObj, curServerTime, startHour);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Non-null once parsing succeeded, so a JSONException thrown by put after parsing still
        // returns the partly modified object.
        if (null == covertedConfigObj) {
            return configJson;
        }
        return covertedConfigObj.toString();
    }

    /**
     * Sets the calendar to startHour:00:00 on the same day as the server time and takes the
     * difference in seconds. Example: server time 20:30:15 with startHour 22 gives 22:00:00 minus
     * 20:30:15 = 5385 s. Milliseconds are not cleared, but dividing by 1000 truncates them away.
     */
    public final void applyRestUntilHour(JSONObject configObj, long curServerTime, int startHour) {
        try {
            Calendar normalCalendar = Calendar.getInstance();
            //毫秒
            normalCalendar.setTimeInMillis(curServerTime * 1000L);
            normalCalendar.set(Calendar.HOUR_OF_DAY, startHour);
            //去掉分钟和秒
            normalCalendar.set(Calendar.MINUTE, 0);
            normalCalendar.set(Calendar.SECOND, 0);
            long curStartTime = normalCalendar.getTimeInMillis() / 1000;//单位秒
            int allowTime = (int) (curStartTime - curServerTime);
            configObj.put(KEY_REST_ONLINE_TIME, allowTime);
            configObj.put(KEY_REST_ONLINE_TIME_TYPE, 1);

            // startMinorOnlineTimer returns early when minor control is disabled, but the JSON
            // fields above are still written.
            startMinorOnlineTimer(allowTime, 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Remaining allowance is allow_time minus online_time; at or below zero, it reports 0 of type
     * 2 with no timer. Otherwise it takes the seconds to endHour and keeps the smaller value, with
     * a tie going to type 2. Example: allowance 7200-3000 = 4200, and at 21:00 with 22→8 the end
     * is the next day at 8:00, 39600 s away; 39600 >= 4200 gives 4200 of type 2.
     */
    public final void applyRestUntilEndHour(JSONObject configObj, long curServerTime, int startHour, int endHour) {
        try {
            int onlineTime = configObj.optInt("online_time");//累计在线时长，单位秒
            int allowTime = configObj.optInt("allow_time");//允许在线时长，单位秒
            int restOnlineTime = allowTime - onlineTime;
            if (restOnlineTime > 0) {
                Calendar normalCalendar = Calendar.getInstance();
                //毫秒
                normalCalendar.setTimeInMillis(curServerTime * 1000L);
                if (endHour > startHour) {
                    normalCalendar.set(Calendar.HOUR_OF_DAY, endHour);
                } else {
                    // When the window wraps midnight, hour endHour+24 is used; lenient Calendar
                    // rolls it into the next day.
                    normalCalendar.set(Calendar.HOUR_OF_DAY, endHour + 24);
                }

                //去掉分钟和秒
                normalCalendar.set(Calendar.MINUTE, 0);
                normalCalendar.set(Calendar.SECOND, 0);
                long curStartTime = normalCalendar.getTimeInMillis() / 1000;//单位秒
                int receiverEndTime = (int) (curStartTime - curServerTime);
                int finalRestTime = receiverEndTime;
                int finalType = 1;
                if (receiverEndTime >= restOnlineTime) {
                    finalRestTime = restOnlineTime;
                    finalType = 2;
                }
                configObj.put(KEY_REST_ONLINE_TIME, finalRestTime);
                configObj.put(KEY_REST_ONLINE_TIME_TYPE, finalType);

                // Uses the one-shot tip countdown, not the 10-second poll.
                startMinorCountdown(finalRestTime, finalType);
            } else {
                configObj.put(KEY_REST_ONLINE_TIME, 0);
                configObj.put(KEY_REST_ONLINE_TIME_TYPE, 2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Action 1 stops only the trial timer, action 2 stops both timers, and other values are
     * ignored.
     */
    public void handleTimerEvent(int actionType) {
        switch (actionType) {
            case 1:
                //未成年账号登录成功
                stopTrialRealIdTimerIfActive();
                break;
            case 2:
                //非未成年账号登录成功
                stopAllTimers();
                break;

        }
    }

    /**
     * Schedules one firing after trialRemainSeconds*1000 ms, so trialRemainSeconds must be set
     * before calling. The task shows the real-name tip and then cancels and clears its own timer.
     */
    public final void startTrialRealIdTimer() {
        if (trialTimer == null) {
            trialTimer = new Timer("GuideTrialSetRealIDTimer");
        }
        LogUtils.logI(TAG, "startTrialRealIDTimer");
        trialTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                //提示实名
                notifyRestTimeToUi(1);

                stopTrialRealIdTimer();
            }
        }, trialRemainSeconds * 1000);
    }

    /**
     * Acts only while the trial feature is enabled.
     */
    public final void stopTrialRealIdTimerIfActive() {
        if (guideTrialSetRealId && trialTimer != null) {
            stopTrialRealIdTimer();
        }
    }

    public final void stopTrialRealIdTimer() {
        if (trialTimer != null) {
            LogUtils.logI(TAG, "stopTrialRealIDTimer");
            trialTimer.cancel();
            trialTimer = null;
            // Resetting the remaining seconds means the next start needs a freshly computed value.
            trialRemainSeconds = 0;
        }
    }

    /**
     * Sets the end deadline at now + restTime seconds and a tip deadline at tipTime seconds before
     * it. Example: restTime 5385 with startTipTime 15 gives tipTime 900, so the tip fires after
     * 4485 s and the end after 5385 s. If restTime is 900 or less, only the end fires.
     */
    public final void startMinorOnlineTimer(int restTimeSeconds, int type) {
        if (!minorControlEnabled) {
            return;
        }

        LogUtils.logI(TAG, "startMinorOnlineTimer restTime:"+restTimeSeconds+", restTimeType:"+type);

        restTime = restTimeSeconds;
        restTimeType = type;

        long curPhoneElapsedTime = SystemClock.elapsedRealtime();
        forbidStartElapsedTime = curPhoneElapsedTime + restTime * 1000;
        LogUtils.logI(TAG, "startMinorTimer curPhoneElapsedTime:"+curPhoneElapsedTime+", mForbidStartElapsedTime:"+forbidStartElapsedTime);

        tipTime = startTipTime * 60;
        if ((tipTime > 0) && (restTime > tipTime)) {
            //弹出提示
            forbidTipElapsedTime = forbidStartElapsedTime - tipTime * 1000;
        } else {
            forbidTipElapsedTime = 0;
        }

        initMinorTimer();
    }

    /**
     * No-op while control is disabled. It resets restTime to 0 and the type to 1, but leaves the
     * elapsed deadlines as they are; tipTime is reset only when a timer existed.
     */
    public final void stopMinorOnlineTimer() {
        if (!minorControlEnabled) {
            return;
        }

        LogUtils.logI(TAG, "stopMinorOnlineTimer");

        if(minorTimer != null) {
            minorTimer.cancel();
            minorTimer = null;
            tipTime = 0;
        }

        restTime = 0;
        restTimeType = 1;
    }

    /**
     * Each timer is stopped only if its feature flag is on and the timer exists.
     */
    public final void stopAllTimers() {
        if (guideTrialSetRealId && trialTimer != null) {
            stopTrialRealIdTimer();
        }
        if (minorControlEnabled && minorTimer != null) {
            stopMinorOnlineTimer();
        }
    }

    /**
     * The runnable reads restTime and restTimeType one second after posting, not when it is
     * posted. Type 1 sends router message 162 with an empty payload. Type 2 kicks the device first
     * when restTime is 0, then sends 161 with both values as strings, and only then stops the
     * countdown, so restTimeType still holds the reason when it is sent.
     */
    public final void notifyRestTimeToUi(final int type) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (type) {
                    case 1:
                        LogUtils.logI(TAG, "notifyRestTimeToUI GuideTrialSetRealIDTip");
                        JJRouterManager.handleMessage(162, 0, "");
                        break;
                    case 2:
                        LogUtils.logI(TAG, "notifyRestTimeToUI MinorOnlineTimeTip");
                        if (0 == restTime) {
                            LogUtils.logI(TAG, "notifyRestTimeToUI 0 == mRestTime uploadOnlineTimeOutEvt");
                            JJCoreManager.getInstance(context).kickDevice(restTimeType, 0);
                        }

                        StringPair restOnlineTimePair = new StringPair(KEY_REST_ONLINE_TIME, String.valueOf(restTime));
                        StringPair restOnlineTimeTypePair = new StringPair(KEY_REST_ONLINE_TIME_TYPE, String.valueOf(restTimeType));
                        String onlineTimeJson = JSONUtils.createJSONString(restOnlineTimePair, restOnlineTimeTypePair);
                        JJRouterManager.handleMessage(161, 0, onlineTimeJson);

                        if (0 == restTime) {
                            LogUtils.logI(TAG, "notifyRestTimeToUI 0 == mRestTime stopCountdownTimer");
                            stopMinorOnlineTimer();
                        }
                        break;
                    default:
                        LogUtils.logI(TAG, "notifyRestTimeToUI type:"+type);
                        break;
                }
            }
        }, 1 * 1000);
    }

    public final int getLoginType() {
        // Reads LoginType from the current user's login-info JSON, defaulting to 0.
        return JSONUtils.getInt(JJCoreManager.getInstance(context).getCurrentUserLoginInfo(), "LoginType", 0);
    }

    /**
     * Finds the highest tip point at or below restTime by stepping tipTime down by the interval,
     * then schedules the first tick at restTime minus that point. Example: restTime 1000 with
     * 15/15 gives tipTime 900 and a first tick in 100 s. With restTime 500, tipTime drops to 0 and
     * the single tick comes at the end after 500 s.
     */
    public final void startMinorCountdown(int restTime, int type) {
        if (!minorControlEnabled) {
            return;
        }

        this.restTime = restTime;
        this.restTimeType = type;

        //需要提示的时间
        tipTime = startTipTime * 60;
        //提示时间间隔
        int it = tipInterval * 60;
        LogUtils.logI(TAG, "startMinorOnlineTimer mTipTime:" + tipTime + ", mRestTime:"+this.restTime+", it:"+it);
        while (this.tipTime > 0) {
            if (this.restTime >= this.tipTime) {
                break;
            }
            LogUtils.logI(TAG, "startCountdown while init mTipTime:" + tipTime + ", mRestTime:"+this.restTime);
            tipTime -= it;
        }

        int timerValue = this.restTime - tipTime;
        scheduleCountdownTick(timerValue);
    }

    /**
     * Reuses minorTimer if present, so ticks and the poll task can share one Timer thread; each
     * call schedules one firing.
     */
    public final void scheduleCountdownTick(int delayInSeconds) {
        if (minorTimer == null) {
            minorTimer = new Timer("minorOnlineRegulate");
        }
        minorTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                tickCountdown();
            }
        }, delayInSeconds * 1000);
    }

    /**
     * At each tip point, restTime becomes the seconds left and the next tip is scheduled one
     * interval later. Example: tipTime 900 with interval 15 reports 900, sets tipTime 0 and ticks
     * again in 900 s. That tick reports 0, which kicks the device.
     */
    public final void tickCountdown() {
        //到达提示点，通知剩余时间并安排下一次提示
        if (tipTime <= 0) {
            restTime = 0;
        } else {
            restTime = tipTime;
            int it = tipInterval * 60;
            tipTime = tipTime - it;
            scheduleCountdownTick(it);
        }
        notifyRestTimeToUi(2);
    }

    /**
     * When startHour > endHour the window wraps midnight and covers every hour except endHour to
     * startHour-1. For example, with 22→8, hour 23 is restricted and hour 8 is not. When startHour
     * < endHour it is [startHour, endHour). Equal hours are never restricted.
     */
    public final boolean isInRestrictedHours(int currentHour, int startHour, int endHour) {
        boolean rc = true;
        if (startHour > endHour) {
            //跨越零点
            if ((currentHour < startHour) && (currentHour >= endHour)) {
                //不在防沉迷范围
                rc = false;
            }
        } else if (startHour < endHour) {
            if ((currentHour >= startHour) && (currentHour < endHour)) {
                //在防沉迷范围
                rc = true;
            } else {
                rc = false;
            }
        } else {
            rc = false;
        }

        return rc;
    }
}
