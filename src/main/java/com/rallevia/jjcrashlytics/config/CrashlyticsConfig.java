/*
 * Holds crash-reporting settings whose defaults are set at declaration. Setters are synchronized
 * and return this, so calls chain, e.g. new CrashlyticsConfig().setGameId(g).setUserId(u); getters
 * read fields without locking. Only appChannel, appVersion and userId are checked. For these,
 * strings over 64 chars are cut to the first 64 and logged, and a refused value is logged while
 * the previous value stays. Every other setter stores what it gets, including null or negative
 * values.
 */
package com.rallevia.jjcrashlytics.config;

import android.text.TextUtils;
import android.util.Log;

import com.rallevia.Logger;

import java.util.Arrays;

public class CrashlyticsConfig {

    /** 服务器位置 */
    private int serverLocation = -1;
    /** 频道 */
    private String appChannel = "";
    /** 应用版本号 */
    private String appVersion = "";
    /** 游戏ID */
    private String gameId = "";
    /** 用户ID */
    private String userId = "";
    /** 应用报告延迟(s) */
    private long appReportDelay = 2;
    /** 调试模式 */
    private boolean enableDebugMode = false;

    /** 卡顿检测阈值（毫秒） */
    private int lagThreshold = 4000;
    /** 心跳事件上报间隔（分钟） */
    private int heartbeatInterval = 60;
    /** 是否启用Native内存泄漏侦测 */
    private boolean enableNativeLeakMonitor = false;
    /** 是否上报进程信息 */
    private boolean isUploadProcess = true;
    /** 回调 */
    private CrashCallback crashCallback;
    /** 忽略的so列表 */
    private String[] ignoredSoList;

    /**
     * 是否开启所有捕获
     */
    private boolean enableAllMonitor = true;

    public String getAppChannel() {
        return appChannel;
    }

    public long getAppReportDelay() {
        return appReportDelay;
    }

    public String getAppVersion() {
        return appVersion;
    }

    /**
     * Returns null until setCrashHandleCallback is given a callback; the setter also accepts null.
     */
    public CrashCallback getCrashHandleCallback() {
        return crashCallback;
    }

    public String getGameId() {
        return gameId;
    }

    public int getHeartbeatInterval() {
        return heartbeatInterval;
    }

    /**
     * Returns null by default, otherwise the same array reference passed to setIgnoredSoList, so
     * later changes to that array show here.
     */
    public String[] getIgnoredSoList() {
        return ignoredSoList;
    }

    public int getLagThreshold() {
        return lagThreshold;
    }

    public int getServerLocation() {
        return serverLocation;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isEnableAllMonitor() {
        return enableAllMonitor;
    }

    public boolean isEnableDebugMode() {
        return enableDebugMode;
    }

    public boolean isEnableNativeLeakMonitor() {
        return enableNativeLeakMonitor;
    }

    public boolean isUploadProcess() {
        return isUploadProcess;
    }

    /**
     * Null is refused and logged, and the current channel is kept; an empty string is accepted,
     * unlike in setAppVersion.
     */
    public synchronized CrashlyticsConfig setAppChannel(String channelId) {
        if (channelId != null) {
            if (channelId.length() > 64) {
                // For example, a 70-char id keeps chars 0 to 63 and logs the cut value; the length
                // counts UTF-16 chars, not bytes.
                channelId = channelId.substring(0, 64);
                Log.e(Logger.tag, "appChannel length is over limit 64, substring to " + channelId);
            }
            appChannel = channelId;
        } else {
            Log.e(Logger.tag, "Empty appChannel " + appChannel);
        }
        return this;
    }

    /**
     * There is no range check: 0 or negative values are stored as given.
     */
    public synchronized CrashlyticsConfig setAppReportDelay(long appReportDelay) {
        this.appReportDelay = appReportDelay;
        return this;
    }

    public synchronized CrashlyticsConfig setAppVersion(String appVersion) {
        // Both null and "" are refused here and logged, and the previous version is kept.
        if (!TextUtils.isEmpty(appVersion)) {
            if (appVersion.length() > 64) {
                appVersion = appVersion.substring(0, 64);
                Log.e(Logger.tag, "appVersion length is over limit 64, substring to " + appVersion);
            }
            this.appVersion = appVersion;
        } else {
            Log.e(Logger.tag, "Empty AppVersion " + appVersion);
        }
        return this;
    }

    public synchronized CrashlyticsConfig setCrashHandleCallback(CrashCallback crashCallback) {
        this.crashCallback = crashCallback;
        return this;
    }

    public synchronized CrashlyticsConfig setEnableAllMonitor(boolean enableAllMonitor) {
        this.enableAllMonitor = enableAllMonitor;
        return this;
    }

    public synchronized CrashlyticsConfig setEnableDebugMode(boolean enableDebugMode) {
        this.enableDebugMode = enableDebugMode;
        return this;
    }

    public synchronized CrashlyticsConfig setEnableNativeLeakMonitor(boolean enableNativeLeakMonitor) {
        this.enableNativeLeakMonitor = enableNativeLeakMonitor;
        return this;
    }

    /**
     * There is no length limit or null check here, so null reaches getGameId as given.
     */
    public synchronized CrashlyticsConfig setGameId(String gameId) {
        this.gameId = gameId;
        return this;
    }

    public synchronized CrashlyticsConfig setHeartbeatInterval(int heartbeatInterval) {
        this.heartbeatInterval = heartbeatInterval;
        return this;
    }

    /**
     * Stores the caller's array itself; until it is set, toString prints "null" for it.
     */
    public synchronized CrashlyticsConfig setIgnoredSoList(String[] ignoredSoList) {
        this.ignoredSoList = ignoredSoList;
        return this;
    }

    public synchronized CrashlyticsConfig setLagThreshold(int lagThreshold) {
        this.lagThreshold = lagThreshold;
        return this;
    }

    /**
     * Defaults to -1 until this is called; no value is checked.
     */
    public synchronized CrashlyticsConfig setServerLocation(int serverLocation) {
        this.serverLocation = serverLocation;
        return this;
    }

    public synchronized CrashlyticsConfig setUploadProcess(boolean uploadProcess) {
        isUploadProcess = uploadProcess;
        return this;
    }

    /**
     * Follows the same rule as setAppChannel: null is logged and ignored, "" is stored, and
     * anything over 64 chars is cut to 64.
     */
    public synchronized CrashlyticsConfig setUserId(String userId) {
        if (userId != null) {
            if (userId.length() > 64) {
                userId = userId.substring(0, 64);
                Log.e(Logger.tag, "userId length is over limit 64, substring to " + userId);
            }
            this.userId = userId;
        } else {
            Log.e(Logger.tag, "Empty userId ");
        }
        return this;
    }

    /**
     * Each value gets its own line, with units after the delay, threshold and interval;
     * Arrays.toString prints null for an unset ignoredSoList.
     */
    @Override
    public String toString() {
        return "\nserverLocation: " + serverLocation +
                "\nappChannel: " + appChannel +
                "\nappVersion: " + appVersion +
                "\nuserId: " + userId +
                "\nappReportDelay: " + appReportDelay + "s" +
                "\nenableDebugMode: " + enableDebugMode +
                "\nlagThreshold: " + lagThreshold + "ms" +
                "\nheartbeatInterval: " + heartbeatInterval + "min" +
                "\nenableNativeLeakMonitor: " + enableNativeLeakMonitor +
                "\nignoredSoList: " + Arrays.toString(ignoredSoList) + "\n";
    }

}
