/*
 * Reports native crashes captured as minidump files. getInstance(ctx, autoDump) creates the
 * singleton, points dumpDir at the app files directory and binds the NativeBridge, and
 * startNativeMonitor then registers the native handler with that directory. When the handler
 * fires, NativeBridge.handleNativeException calls reportNativeCrash, which gzips the minidump into
 * a CrashDetailBean with live device state, saves, sends and deletes it. uploadPendingDumps finds
 * dumps left by earlier runs and sends each through uploadLastBootMinidump using values restored
 * from CrashState. The class lock guards monitorStarted across start, stop and setDumpPrefix.
 */
package com.rallevia.jjcrashlytics.core.crash.jni;

import android.content.Context;

import com.google.protobuf.ByteString;
import com.rallevia.CommonUtils;
import com.rallevia.CrashInfo;
import com.rallevia.CrashMonitor;
import com.rallevia.CrashReportManager;
import com.rallevia.CrashState;
import com.rallevia.DeviceInfo;
import com.rallevia.Gzipper;
import com.rallevia.LogBuffer;
import com.rallevia.Logger;
import com.rallevia.MemoryStat;
import com.rallevia.jjcrashlytics.bean.CrashDetailBean;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * JJCrashlytics Native SDK
 */
public class NativeCrashReporter{


    /**
     * Static, set by the constructor; used both as the native dump directory and as the folder
     * scanned for old dumps.
     */
    public static String dumpDir;
    private final Context context;
    /**
     * Taken only from the first getInstance call.
     */
    private boolean autoDump = false;
    /**
     * Set only when register returned without throwing; stop and setDumpPrefix do nothing while it
     * is false.
     */
    private boolean monitorStarted = false;
    /**
     * Static and reassigned on every getInstance call; reportNativeCrash and triggerTestCrash use
     * it.
     */
    private static NativeBridge nativeBridge;

    /**
     * Create <CrashDetail> offline data
     */
    private CrashDetailBean buildNativeCrashDetail(long crashTime, boolean isCurBoot) {
        CrashDetailBean ret = new CrashDetailBean();
        // Crash type 2 matches the code given to CrashState.saveCrash and notifyNativeCallback;
        // signal, message and stack are fixed strings because the stack data travels as the
        // minidump that callers attach.
        ret.crashInfoBuilder.setCrashType(2)
                .setCrashSignal("Native Crash")
                .setCrashMessage("unknown")
                .setCrashStack("empty")
                .setCrashTime(crashTime);
        CrashInfo crashInfo = CrashInfo.getInstance();
        ret.androidDevInfoBuilder.addAllNativeLibs(crashInfo.soLibNames);
        Logger.debug("libs: " + crashInfo.soLibNames.toString());

        // Live device and user state is added only for a crash in the current process, since for
        // an older dump it would describe a different run.
        if (isCurBoot) {
            ret.crashInfoBuilder.setRamAvail(DeviceInfo.getAvailableMemory())
                    .setRomAvail(DeviceInfo.getAvailableDataStorage())
                    .setNetType(CrashInfo.getInstance().getAbi())
                    .setSystemLog(CommonUtils.buildSystemLog(context, CrashMonitor.maxTraceBytes, null, CrashInfo.getInstance().isReportEnabled()))
                    .setUserSceneTag(crashInfo.getSceneTag())
                    .setUserLog(LogBuffer.getBufferedLog())
                    .setNativeLeakInfo(crashInfo.getLeakReport())

                    .putAllCustomFields(CrashInfo.userData);
            MemoryStat memoryStat = crashInfo.getMemoryStat();
            ret.androidDevInfoBuilder
                    .setFdCount(crashInfo.getProcessCount())
                    .setVmSize(memoryStat.used)
                    .setThreadCount(memoryStat.total);
        } else {
            // For a dump from an earlier process RAM is zeroed and the message replaces "unknown"
            // with a warning.
            ret.crashInfoBuilder.setRamAvail(0L)
                    .setCrashMessage("This crash is record of last process! Some information is wrong");
        }
        return ret;
    }

    private NativeCrashReporter(Context ctx) {
        this.context = ctx;
        NativeCrashReporter.dumpDir = ctx.getFilesDir().toString();
    }

    private static NativeCrashReporter instance = null;

    /**
     * @return NativeCrashReporter can be null
     */
    public static NativeCrashReporter peekInstance() {
        // Returns null until getInstance(Context, boolean) has run.
        synchronized (NativeCrashReporter.class) {
            synchronized (NativeCrashReporter.class) {
                return instance;
            }
        }
    }

    /**
     * The first call fixes the context and autoDump; later calls ignore both but still refresh the
     * static nativeBridge.
     */
    public static NativeCrashReporter getInstance(Context ctx, boolean autoDump) {
        synchronized (NativeCrashReporter.class) {
            synchronized (NativeCrashReporter.class) {
                if (instance == null) {
                    instance = new NativeCrashReporter(ctx);
                    instance.autoDump = autoDump;
                }
                nativeBridge = NativeBridge.getInstance(ctx);
                return instance;
            }
        }
    }

    /**
     * Uses the static instance, which exists because the only caller is the instance method
     * uploadPendingDumps; the file's modification time stands in as the crash time and the uuid
     * and gameId come from the file name.
     */
    private static void uploadLastBootMinidump(String minidumpName, long fileLastModified, String uuid, String gameId) {
        try {
            String minidumpPath = dumpDir + "/" + minidumpName;
            byte[] zippedReport = CommonUtils.readFileBytes(minidumpPath);
            if (zippedReport == null) {
                Logger.error("can not read last boot minidump: " + minidumpPath);
                return;
            }

            CrashDetailBean ret = instance.buildNativeCrashDetail(fileLastModified, false);
            // Stores the raw file bytes gzip-compressed, and the log line reports sizes before and
            // after.
            byte[] zipedMinidump = Gzipper.compress(zippedReport);

            ret.crashInfoBuilder.setMinidump(ByteString.copyFrom(zipedMinidump)).setGameId(gameId).setCrashUuid(uuid);

            Logger.warn("JJCrashlytics will upload crash minidump path:" + minidumpPath);
            Logger.warn("zip minidump size: " + zippedReport.length + " to " + zipedMinidump.length);


            final long thisBoot = fileLastModified;
            // Restores the CrashState values only when the dump is newer than CrashState.initTime,
            // e.g. initTime 1000 and mtime 1500 copy them while mtime 900 leaves them out.
            if (thisBoot > CrashState.initTime) {
                ret.crashInfoBuilder.setSdkInitTime(CrashState.initTime)
                        .setUserSceneTag(CrashState.lastTag)
                        .setUserId(CrashState.lastCustomScene)
                        .setAppVersion(CrashState.lastUserId)
                        .setIsAppForeground(CrashState.lastReportEnabled);
                try {
                    // CrashState.lastVersionName is parsed as a JSON object whose values are read
                    // as strings; any parse failure leaves the custom fields unset.
                    JSONObject lastUserFields = new JSONObject(CrashState.lastVersionName);
                    Map<String, String> lastUserMap = new HashMap<>();
                    Iterator<String> keys = lastUserFields.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        lastUserMap.put(key, lastUserFields.getString(key));
                    }
                    ret.crashInfoBuilder.putAllCustomFields(lastUserMap);
                } catch (Exception e) {
                    Logger.info("last user fields empty");
                }

            }

            CrashReportManager.getInstance();
            byte[] zippedData = CrashReportManager.packCrashDetail(ret);

            if (zippedData != null) {
                // The dump is deleted only when packing returned data, so a failed pack leaves it
                // for a later uploadPendingDumps scan.
                if (CommonUtils.deleteFile(minidumpPath)) {
                    Logger.debug("Saved in db, delete minidump");
                }
                CrashReportManager.getInstance().sendCrashEvent(ret.lastCrashIdInDb, zippedData, true);
            }
        } catch (Throwable e) {
            if (!Logger.warnException(e)) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static, though NativeBridge calls it through peekInstance(); it relies on the static
     * instance and nativeBridge.
     */
    public static void reportNativeCrash(String minidumpPath, boolean chockBlock, long jniEnvReadyTimeMs) {
        try {
            final long crashTime = System.currentTimeMillis();
            //sending
            CrashInfo crashInfo = CrashInfo.getInstance();
            // Set first and not cleared here, so AnrMonitor.checkAnr ignores ANRs from this point
            // on.
            crashInfo.sending = true;
            CrashReportManager reportManager = CrashReportManager.getInstance();
            byte[] minidumpData = CommonUtils.readFileBytes(minidumpPath);

            // An unreadable dump is still recorded and the callback fired, with an empty uuid, but
            // nothing is sent.
            if (minidumpData == null) {
                Logger.error("can not read minidump: " + minidumpPath);
                CrashState.saveCrash(2, crashTime, "");
                CrashReportManager.notifyNativeCallback(2, "");
                return;
            }

            CrashDetailBean crashDetail = instance.buildNativeCrashDetail(crashTime, true);
            // chockBlock and jniEnvReadyTimeMs are passed on to the Java stack capture, and the
            // native handler log is attached.
            crashDetail.androidDevInfoBuilder
                    .setJavaStackMap(CommonUtils.buildJavaStackMap(CrashMonitor.maxLogBytes, chockBlock, jniEnvReadyTimeMs))
                    .setHandlerRecord(nativeBridge.getJJHandlerLog());

            byte[] zipedMinidump = Gzipper.compress(minidumpData);

            crashDetail.crashInfoBuilder.setMinidump(ByteString.copyFrom(zipedMinidump));

            Logger.warn("JJCrashlytics will upload minidump: " + minidumpPath);
            CrashReportManager.printCrashSummary("NATIVE_CRASH", CommonUtils.getAppName(), CrashInfo.getInstance().packageName, "Unknown", "See JJCrashlytics for native stack info");

            byte[] zipedData = CrashReportManager.packCrashDetail(crashDetail);

            // The crash is saved before sending, as in AnrMonitor.reportAnr.
            CrashState.saveCrash(2, crashTime, crashDetail.crashInfoBuilder.getCrashUuid());
            crashInfo.processId = 2;
            crashInfo.timeoutMs = crashDetail.crashInfoBuilder.getMinidump().size();

            if (zipedData != null) {
                // The file is removed only when packing succeeded; otherwise it stays on disk.
                if (CommonUtils.deleteFile(minidumpPath)) {
                    Logger.debug("Saved in db, delete minidump");
                }
                reportManager.sendCrash(crashDetail.lastCrashIdInDb, zipedData, true);
            } else {
                Logger.error("pack crash data failed");
            }
            // Listeners and the native callback run even when packing failed.
            reportManager.notifyCrashListener(crashDetail);
            CrashReportManager.notifyNativeCallback(2, crashDetail.crashInfoBuilder.getCrashUuid());
        } catch (Throwable e) {
            if (!Logger.warnException(e)) {
                e.printStackTrace();
            }
        }
    }

    public final void startNativeMonitor() {
        synchronized (NativeCrashReporter.class) {
            if (monitorStarted) {
                Logger.info("Already Start Native Crash Monitor");
                return;
            }
            try {
                // Passes the dump directory, the current gameId, the autoDump flag and the static
                // C# init flag.
                nativeBridge.register(NativeCrashReporter.dumpDir, CrashInfo.getInstance().gameId, autoDump, NativeBridge.IsInitInCSharp());
                // Reached only if register did not throw, so a failed start can be retried.
                monitorStarted = true;
            } catch (java.lang.UnsatisfiedLinkError error) {
                Logger.error("JJCrashlytics Native SDK not found");
            } catch (Exception ignored) {
                Logger.info("Error In Start Native Crash Monitor");
            }
        }
    }

    public final void stopNativeMonitor() {
        synchronized (NativeCrashReporter.class) {
            if (monitorStarted) {
                try {
                    nativeBridge.unregister();
                    // If unregister throws, monitorStarted stays true and a later stop will try
                    // again.
                    monitorStarted = false;
                } catch (java.lang.UnsatisfiedLinkError error) {
                    Logger.info("JJCrashlytics Native SDK not found");
                } catch (Exception ignored) {
                    Logger.info("Error in set JJCrashlytics Native Version");
                }
            }
        }
    }

    public final void setDumpPrefix(String gameId) {
        synchronized (NativeCrashReporter.class) {
            // Before the monitor starts the new gameId is dropped, not stored for later.
            if (monitorStarted) {
                try {
                    nativeBridge.updateDumpPrefix(gameId);
                } catch (java.lang.UnsatisfiedLinkError error) {
                    Logger.error("JJCrashlytics Native SDK not found");
                } catch (Exception ignored) {
                    Logger.info("Error in set dump prefix");
                }
            }
        }
    }


    public static void triggerTestCrash() {
        // Needs the library load to have succeeded and getInstance to have set nativeBridge.
        if (NativeBridge.soExists) {
            nativeBridge.testCrash();
        } else {
            Logger.error("Cannot found libJBreakPad.so thus testNativeCrash is Canceled");
        }
    }

    public final synchronized void uploadPendingDumps() {
        // listFiles returns null when dumpDir is missing or unreadable, and the scan then ends
        // without work.
        File dir = new File(dumpDir);
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String name = f.getName();
            if (f.isFile() && name.endsWith(".dmp")) {
                long lastModified = f.lastModified();
                // Only dumps modified at or before CrashInfo.startTime, left by earlier runs, are
                // uploaded; newer files are skipped.
                if (lastModified <= CrashInfo.startTime) {
                    // file name is "<gameId>_<uuid>.dmp" or "<uuid>.dmp"
                    String[] names = name.split("_", 2);
                    String gameId = "";
                    String uuid;
                    if (names.length == 2) {
                        gameId = names[0];
                        names = names[1].split("\\.");
                        uuid = names[0];
                    } else {
                        names = name.split("\\.");
                        uuid = names[0];
                    }
                    // Each upload deletes its own file once packed, so a later scan does not
                    // resend it.
                    uploadLastBootMinidump(name, lastModified, uuid, gameId);
                }
            }

        }
    }

}
