/*
 * Static logging front end: each message goes to Android's log under a "[MPACC]" tag prefix when
 * logEnable is set, and, whether or not it is set, to the plugin log writer and the registered
 * LogInfoCallback. All forwarding passes through onLogInfoUpdate, whose per-thread flag stops a
 * callback that logs on the same thread from forwarding its line again. initLogService gives
 * MultipathCore a sink that feeds core log lines through the same path, using the level stored by
 * setLogLevel, so the level must be set before that call.
 */
package com.android.linkboost.multi.log;

import android.text.TextUtils;
import android.util.Log;

import com.android.linkboost.multi.AccPluginManager;
import com.android.linkboost.multi.CrashReportPlugin;
import com.android.linkboost.multi.LogInfoCallback;
import com.android.linkboost.multi.LogPlugin;
import com.android.linkboost.multi.MultipathCore;
import com.android.linkboost.multi.register.MpAccRegister;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class MpAccLog {
    private static final String TAG = "[MPACC]";
    private static final String GO_LOG = "GoLog";
    /**
     * Read only when initLogService runs, so setLogLevel has to come first for the core to see the
     * new level.
     */
    public static int logLevel = 4;
    private static final int PANIC = 0;
    private static final int FATAL = 1;
    private static final int ERROR = 2;
    private static final int WARN = 3;
    private static final int INFO = 4;
    private static final int DEBUG = 5;
    private static final int TRACE = 6;

    private static final Executor executors = Executors.newCachedThreadPool();
    private static LogInfoCallback logInfoCallback;
    /**
     * Per-thread re-entry flag: true only while this thread is inside forward, so a callback that
     * logs here again returns at once instead of recursing.
     */
    private static final ThreadLocal<Boolean> forwarding = ThreadLocal.withInitial(() -> false);

    public static boolean logEnable = true;

    public static void setLogEnable(boolean logEnable) {
        MpAccLog.logEnable = logEnable;
    }

    public static void i(String tag, String msg) {
        if (logEnable)
            Log.i(TAG + tag, msg);
        // Forwarding does not depend on logEnable; that flag only controls the Android log output,
        // in all four level methods.
        onLogInfoUpdate(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (logEnable)
            Log.d(TAG + tag, msg);
        onLogInfoUpdate(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (logEnable)
            Log.w(TAG + tag, msg);
        onLogInfoUpdate(tag, msg);
    }

    public static void e(String tag, String msg) {
        // A null message is dropped before both the Android log and the forwarders, unlike i, d
        // and w, which leave null to onLogInfoUpdate's empty check.
        if (msg == null)
            return;
        if (logEnable)
            Log.e(TAG + tag, msg);
        onLogInfoUpdate(tag, msg);
    }

    public static void initCrashReport() {
        CrashReportPlugin crashReportPlugin = AccPluginManager.getInstance().getCrashReportPlugin();
        if (crashReportPlugin != null) {
            crashReportPlugin.initCrashReport(MpAccRegister.uuid, "2.5.3");
        }
    }

    public static void setLogInfoCallback(LogInfoCallback logInfoCallback) {
        MpAccLog.logInfoCallback = logInfoCallback;
    }

    public static void onLogInfoUpdate(String tag, String msg) {
        // In one process the services' callbacks hand each line back here; it goes out once.
        if (TextUtils.isEmpty(msg) || forwarding.get()) {
            return;
        }
        // The flag is reset in finally so that an exception from the plugin or the callback does
        // not leave this thread blocked from forwarding for good.
        forwarding.set(true);
        try {
            forward(tag, msg);
        } finally {
            forwarding.set(false);
        }
    }

    private static void forward(String tag, String msg) {
        LogPlugin logPlugin = AccPluginManager.getInstance().getLogPlugin();
        if (logPlugin != null) {
            logPlugin.writeLog(tag, msg);
        }
        // Reads the static once into a local so that a setLogInfoCallback(null) from another
        // thread between the null check and the call cannot cause a NullPointerException.
        LogInfoCallback logInfoCallback = MpAccLog.logInfoCallback;
        if (logInfoCallback == null) {
            return;
        }
        logInfoCallback.onLogInfoUpdate(tag, msg);
    }

    public static void initLogService() {
        // Runs on the cached pool so the caller does not block while the core sets up its log
        // service.
        MpAccLog.executors.execute(() -> MultipathCore.setLogService(
            log -> {
                if (logEnable)
                    Log.i(TAG + GO_LOG, log);
                onLogInfoUpdate(GO_LOG, log);
            }
            , logLevel
        ));
    }

    public static void setLogLevel(int logLevel) {
        // Out-of-range levels fall back to INFO: for example, 9 or -1 is stored as 4.
        if (logLevel < PANIC || logLevel > TRACE) {
            logLevel = INFO;
        }
        MpAccLog.logLevel = logLevel;
    }

}
