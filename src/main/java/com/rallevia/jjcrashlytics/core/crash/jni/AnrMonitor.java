/*
 * Detects and reports main-thread hangs (ANRs) for this process. startAnrMonitor hands the native
 * tracer the SDK level and the trace file path, and native code calls back through
 * NativeBridge.handleANR into checkAnr. checkAnr throttles, then confirms the hang either by
 * checking how overdue the main looper's head message is or by polling ActivityManager for a
 * NOT_RESPONDING entry. reportAnr turns the main thread's stack into a CrashEvent, builds a
 * CrashDetailBean from it, records it, sends it and notifies listeners. lastAnrTime is shared
 * between checkAnr's throttle and reportAnr.
 */
package com.rallevia.jjcrashlytics.core.crash.jni;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;

import com.rallevia.CommonUtils;
import com.rallevia.CrashEvent;
import com.rallevia.CrashInfo;
import com.rallevia.CrashMonitor;
import com.rallevia.CrashReportManager;
import com.rallevia.CrashStackTrace;
import com.rallevia.DeviceInfo;
import com.rallevia.LogBuffer;
import com.rallevia.Logger;
import com.rallevia.MemoryStat;
import com.rallevia.CrashState;
import com.rallevia.jjcrashlytics.bean.CrashDetailBean;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Listener of Android Application Not Responding
 */
public class AnrMonitor {

    private final Context context;
    /**
     * Supplies the native register/unregister calls and the anrTraceFilePath that reportAnr reads
     * back when chockBlock is set.
     */
    private final NativeBridge nativeBridge;

    /**
     * Wall-clock ms of the last reported ANR; -1 means none yet, so the first check always clears
     * the throttle.
     */
    public long lastAnrTime = -1;
    /**
     * Set to true after a start attempt even if native registration threw, so a failed start is
     * not retried until stopAnrMonitor resets it.
     */
    private boolean anrInitialized = false;

    /**
     * Lazily created singleton; the context of the first caller is the one kept.
     */
    private static AnrMonitor instance = null;

    private AnrMonitor(Context context) {
        this.context = CommonUtils.getAppContext(context);
        nativeBridge = NativeBridge.getInstance(context);
    }

    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static AnrMonitor getInstance(Context context) {
        synchronized (AnrMonitor.class) {
            synchronized (AnrMonitor.class) {
                if (instance == null) {
                    instance = new AnrMonitor(context);
                }
                return instance;
            }
        }
    }

    /**
     * 40 * 500 = 20000 ms minimum gap between handled ANRs, the same span as the 40 polls of 500
     * ms in checkAnr.
     */
    private static final long CHECK_ANR_INTERVAL = 40 * 500L;

    /**
     * Create < CrashDetail > offline data
     */
    private CrashDetailBean buildCrashDetail(CrashEvent event) {
        // Crash type 4 is the same code reportAnr passes to CrashState.saveCrash and
        // notifyNativeCallback, and the thread name is fixed to main because only the main thread
        // is examined.
        CrashDetailBean ret = new CrashDetailBean();
        try {
            ret.crashInfoBuilder.setCrashType(4)
                    .setCrashSignal(event.signal)
                    .setCrashMessage(event.message)
                    .setCrashStack(event.stack)
                    .setCrashTime(event.time)
                    .setRamAvail(DeviceInfo.getAvailableMemory())
                    .setRomAvail(DeviceInfo.getAvailableDataStorage())
                    .setNetType(DeviceInfo.getNetworkType(context))
                    .setCrashThreadName("main")
                    .setSystemLog(CommonUtils.buildSystemLog(context, CrashMonitor.maxTraceBytes, null, CrashInfo.getInstance().isReportEnabled()))
                    .setUserSceneTag(CrashInfo.getInstance().getSceneTag())
                    .setUserLog(LogBuffer.getBufferedLog())
                    .setNativeLeakInfo(CrashInfo.getInstance().getLeakReport())
                    .putAllCustomFields(CrashInfo.userData);
            // The MemoryStat used and total values fill the vmSize and threadCount fields.
            MemoryStat memoryStat = CrashInfo.getInstance().getMemoryStat();
            ret.androidDevInfoBuilder
                    .setJavaStackMap(CommonUtils.buildJavaStackMap(CrashMonitor.maxLogBytes, false, -1))
                    .setFdCount(CrashInfo.getInstance().getProcessCount())
                    .setVmSize(memoryStat.used)
                    .setThreadCount(memoryStat.total);
        } catch (Throwable e) {
            // On any failure the partly filled bean is still returned, so reportAnr always gets a
            // non-null bean.
            if (!Logger.warnException(e)) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * initialize ANR Monitor
     */
    public final void startAnrMonitor() {
        if (anrInitialized) {
            Logger.info("anr handler already init");
            return;
        }
        try {
            // The native tracer gets the file path that reportAnr later reads as the ANR trace.
            nativeBridge.anrTraceRegister(DeviceInfo.getSdkVersion(), nativeBridge.anrTraceFilePath);
        } catch (java.lang.UnsatisfiedLinkError error) {
            // Thrown when the native library failed to load; caught so monitoring setup never
            // crashes the app.
            Logger.error("JJCrashlytics Native SDK not found");
        } catch (Exception ignored) {
            Logger.info("Error in startAnrMonitor");
        }
        anrInitialized = true;
    }

    /**
     * report a crash anyway
     */
    private void reportAnr(long crashTime, boolean chockBlock, ActivityManager.ProcessErrorStateInfo errorStateInfo) {
        Logger.debug("anrCallback ");

        // Set before anything can fail, so checkAnr's 20 s throttle applies even if building or
        // sending the report throws.
        lastAnrTime = crashTime;

        CrashEvent event = new CrashEvent();
        event.time = crashTime;

        //main stack
        Thread mainThread = Looper.getMainLooper().getThread();
        event.stack = "Thread: main (state = " + mainThread.getState() + ")\n";
        // Prefers CrashStackTrace's stack and falls back to the live main thread stack when that
        // is null or empty.
        StackTraceElement[] stack = CrashStackTrace.getCallerStackTrace();
        if (stack == null || stack.length <= 0) {
            stack = mainThread.getStackTrace();
        }
        StringBuilder ts = new StringBuilder();
        // At most 200 frames are kept, one per line.
        for (int i = 0; i < Math.min(stack.length, 200); ++i) {
            ts.append(stack[i].toString()).append("\n");
        }
        event.stack += ts.toString();

        if (errorStateInfo != null) { //we got ANR from system API
            // Keeps the text before the first "(", e.g. "Input timeout (5s)" gives "Input timeout
            // "; without a "(" the whole shortMsg is kept.
            event.signal = errorStateInfo.shortMsg.split("\\(")[0];
            event.message = errorStateInfo.longMsg;
        } else {
            Logger.debug("anrCallback 1");
            event.signal = "ANR";
            event.message = "ANR happened";
        }
        // Only when chockBlock is true is the native trace file appended; a missing or unreadable
        // file leaves the stack unchanged.
        if (chockBlock) {
            byte[] anrTrace = CommonUtils.readFileBytes(NativeBridge.getInstance().anrTraceFilePath);
            if (anrTrace != null) {
                // Caps the appended trace at 1 MiB: a 3 MB file contributes its first 1048576
                // bytes, decoded with the platform default charset.
                int validLen = Math.min(anrTrace.length, 1024 * 1024);
                event.stack += "\nANR Trace:\n" + new String(anrTrace, 0, validLen);
            }
        }
        try {
            Logger.info("found visible ANR , start to process!");
            CrashDetailBean crashDetail = buildCrashDetail(event);
            CrashReportManager.printCrashSummary("ANR", CommonUtils.getAppName(), "", "main", event.message);
            CrashReportManager reportManager = CrashReportManager.getInstance();
            // The crash is saved to CrashState before sending, and the send happens only if
            // packing returned data.
            byte[] zipBytes = CrashReportManager.packCrashDetail(crashDetail);
            CrashState.saveCrash(4, crashTime, crashDetail.crashInfoBuilder.getCrashUuid());
            if (zipBytes != null) {
                reportManager.sendCrash(crashDetail.lastCrashIdInDb, zipBytes, false);
            } else {
                Logger.error("pack crash data failed");
            }
            // Listeners and the native callback are notified even when packing failed.
            reportManager.notifyCrashListener(crashDetail);
            CrashReportManager.notifyNativeCallback(4, crashDetail.crashInfoBuilder.getCrashUuid());
        } catch (Throwable e) {
            if (!Logger.warnException(e)) {
                e.printStackTrace();
            }
        }
    }

    /**
     * blocked, return true
     * not blocked, return false
     */
    private static boolean isMainThreadBlocked() {
        // Reads the MessageQueue's private head-of-queue field by reflection; any reflection
        // failure falls through to false.
        try {
            Looper mainLooper = Looper.getMainLooper();
            MessageQueue messageQueue = mainLooper.getQueue();
            String fieldName = "mMessages";
            Field field = messageQueue.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            Message message = ((Message) field.get(messageQueue));
            if (message != null) {
                String anrMessageString = message.toString();
                Logger.info("anrMessageString = " + anrMessageString);

                // getWhen is the uptime in ms at which the head message was due; 0 is treated as
                // not blocked.
                long messageUptimeMs = message.getWhen();
                if (messageUptimeMs == 0) {
                    return false;
                }

                long currentUptimeMs = SystemClock.uptimeMillis();

                // Both operands are uptime milliseconds, so the result is ms and negative when the
                // message is overdue: when = 10000 and now = 14000 give -4000, below -3000, so it
                // counts as blocked.
                long queueStuckNs = messageUptimeMs - currentUptimeMs;

                if (queueStuckNs < -3 * 1000) {//maybe application not response
                    Logger.info("main thread blocked! we catch an ANR");
                    return true;
                }


            } else {
                Logger.info("mMessage is null");
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * process system callback and report ANR crash
     */
    public final void checkAnr(boolean chockBlock) {
        // The sending flag is set by NativeCrashReporter.reportNativeCrash, so ANRs are ignored
        // once a native crash report has begun.
        if (CrashInfo.getInstance().sending) {
            Logger.warn("app already crashed, ignore anr");
            return;
        }

        final long triggerTime = System.currentTimeMillis();
        // Example: last ANR at 100000 and trigger at 115000 gives 15000 < 20000, so this call is
        // dropped.
        if (triggerTime - lastAnrTime < CHECK_ANR_INTERVAL) {
            Logger.warn("should not process ANR too Fre in %d", CHECK_ANR_INTERVAL);
            return;
        }

        // The reflection check runs only on API 23 and up; a hit reports at once with no system
        // error info, giving signal "ANR".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isMainThreadBlocked()) {
                reportAnr(triggerTime, chockBlock, null);
                return;
            }
        }

        ActivityManager.ProcessErrorStateInfo processErrorStateInfo = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            int selfPid = android.os.Process.myPid();

            // Polls up to 40 times with a 500 ms sleep between misses, so a miss blocks this
            // thread about 20 s; a match breaks out before sleeping.
            for (int i = 0; i < 40; ++i) {
                List<ActivityManager.ProcessErrorStateInfo> processErrorList = am.getProcessesInErrorState();
                if (processErrorList != null) {
                    Logger.info("processErrorList is NOT null !!!!, i = " + String.valueOf(i));
                    boolean found = false;
                    for (ActivityManager.ProcessErrorStateInfo errorStateInfo : processErrorList) {
                        Logger.info("errorStateInfo.pid = " + errorStateInfo.pid + ", my pid = " + selfPid + ", errorStateInfo.condition = " + errorStateInfo.condition);

                        // Only an entry for this process's pid in NOT_RESPONDING state counts.
                        if (errorStateInfo.pid == selfPid && errorStateInfo.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING){
                            processErrorStateInfo = errorStateInfo;
                            found = true;
                            break;
                        }

                    }
                    if (found) {
                        break;
                    }
                }
                CommonUtils.sleep(500L);
            }
            if (processErrorStateInfo == null) {
                Logger.info("there is no ANR state info");
            }
        }

        // When neither check confirms a hang nothing is reported and lastAnrTime stays unchanged,
        // so the next call is not throttled.
        if (processErrorStateInfo != null) {
            reportAnr(triggerTime, chockBlock, processErrorStateInfo);

        } else {
            Logger.debug("SIGQUIT not caused by this process, ignore it");
        }

    }

    /**
     * Clear ANR Monitor
     */
    public final void stopAnrMonitor() {
        if (!anrInitialized) {
            Logger.info("anr handler has not been initialed!");
            return;
        }
        try {
            // Unregistering is attempted only after a start attempt, and the flag is cleared even
            // if this call throws.
            nativeBridge.anrTraceUnregister();
        } catch (java.lang.UnsatisfiedLinkError error) {
            Logger.error("JJCrashlytics Native SDK not found");
        } catch (Exception ignored) {
            Logger.info("Error in stopAnrMonitor");
        }
        anrInitialized = false;
    }

}
