/*
 * Keeps one process-wide crash monitor that ties together the Java crash handler, the native crash
 * reporter, the native ANR monitor and the lag monitor. init builds the singleton, and getInstance
 * returns null until then. startAllMonitors and stopAllMonitors switch the monitors on and off,
 * guarded by the started flag. scheduleReport and scheduleDelayedTask queue a background pass on
 * CrashTaskExecutor that resends cached crashes and uploads pending native dumps.
 * checkNativeCrashFromLastExit fills CrashState from dump files or the system exit history, so a
 * crash from the previous run can be reported.
 */
package com.rallevia;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.os.Build;

import com.rallevia.jjcrashlytics.config.CrashlyticsConfig;
import com.rallevia.jjcrashlytics.core.crash.jni.AnrMonitor;
import com.rallevia.jjcrashlytics.core.crash.jni.NativeCrashReporter;
import com.rallevia.jjcrashlytics.core.leakmonitor.LeakMonitor;
import com.rallevia.jjcrashlytics.core.leakmonitor.LeakMonitorConfig;

import java.io.File;
import java.util.List;
import java.util.UUID;

public final class CrashMonitor {
   /**
    * Byte limit shared across the process; 20480 is 20 × 1024, and since the field is public and
    * static, any caller can change it for every user.
    */
   public static int maxTraceBytes = 20480;
   public static int maxLogBytes = 20480;
   private final Context context;
   private final JavaCrashHandler crashCollector;
   private final NativeCrashReporter nativeCrashMonitor;
   private final LagMonitor lagMonitor;
   private final boolean debugMode;
   /**
    * Written only inside the synchronized start and stop methods, but read without a lock by
    * isStarted.
    */
   private boolean started;
   private final AnrMonitor nativeAnrMonitor;
   private final CrashlyticsConfig config;
   private static CrashMonitor instance = null;

   private CrashMonitor(Context context, CrashlyticsConfig config) {
      this.started = false;
      this.context = CommonUtils.getAppContext(context);
      this.debugMode = config.isEnableDebugMode();
      // The report manager is created first, so the tasks queued later by scheduleDelayedTask find
      // a non-null CrashReportManager.getInstance().
      CrashReportManager.init(this.context, config.getCrashHandleCallback());
      this.crashCollector = JavaCrashHandler.getInstance(this.context);
      this.nativeCrashMonitor = NativeCrashReporter.getInstance(this.context, config.isEnableDebugMode());
      this.lagMonitor = new LagMonitor(this.context, config.getLagThreshold());
      this.nativeAnrMonitor = AnrMonitor.getInstance(this.context);
      this.config = config;
      CrashLifecycle.init(context);
   }

   public static CrashMonitor getInstance() {
      synchronized(CrashMonitor.class) {
         synchronized(CrashMonitor.class) {
            return instance;
         }
      }
   }

   /**
    * Only the first call builds the monitor; any later call returns the existing instance and
    * ignores its context and config.
    */
   public static CrashMonitor init(Context context, CrashlyticsConfig config) {
      synchronized(CrashMonitor.class) {
         synchronized(CrashMonitor.class) {
            if (instance == null) {
               instance = new CrashMonitor(context, config);
            }

            return instance;
         }
      }
   }

   /**
    * The throwable is handed to the executor, so handling runs on CrashTaskExecutor rather than on
    * the thread that failed.
    */
   public static void reportUncaughtException(Thread thread, Throwable throwable) {
      UncaughtExceptionTask task = new UncaughtExceptionTask(thread, throwable);
      CrashTaskExecutor.getInstance().execute(task);
   }

   /**
    * The bounds are inclusive: 2000 and 5000 are accepted, while 1500 is only logged and the lag
    * monitor keeps its previous threshold.
    */
   public final void setLagThreshold(int threshold) {
      if (threshold >= 2000 && threshold <= 5000) {
         Logger.info("setLagThreshold: %d", new Object[]{threshold});
         this.lagMonitor.setThreshold(threshold);
      } else {
         Logger.warn("Set lag time interval not in [2000,5000], interval: %d", new Object[]{threshold});
      }
   }

   /**
    * The delay is passed straight to CrashTaskExecutor. The task resends cached database crashes,
    * then uploads native dumps, then on API 30+ reports tombstone exits, and finally clears
    * CrashState.lastVersionName.
    */
   public final synchronized void scheduleDelayedTask(long delay) {
      CrashTaskExecutor.getInstance().execute(() -> {
         CrashReportManager.getInstance().resendCachedCrashes();
         this.nativeCrashMonitor.uploadPendingDumps();
         if (Build.VERSION.SDK_INT >= 30) {
            TombstoneUploader.reportTombstoneExit(this.context);
         }

         CrashState.lastVersionName = "";
      }, delay);
   }

   /**
    * "READ_LOGS" toggles the report flag and "INTERNET" toggles the ANR flag of CrashInfo; any
    * other string is only logged as unsupported.
    */
   public final synchronized void setPermission(String permission, boolean enabled) {
      Context context = CommonUtils.getAppContext(this.context);
      CrashInfo crashInfo = CrashInfo.getInstance(context);
      if ("READ_LOGS".equals(permission)) {
         crashInfo.setReportEnabled(enabled);
         Logger.debug("Set READ_LOGS permission with %s", new Object[]{enabled});
      } else if ("INTERNET".equals(permission)) {
         // The old value must be read before setAnrEnabled overwrites it, because only a
         // false-to-true change starts the heartbeat and schedules a report pass with delay 3;
         // setting true twice does both only once.
         boolean isInternetEnabled = crashInfo.isAnrEnabled();
         crashInfo.setAnrEnabled(enabled);
         if (!isInternetEnabled && enabled) {
            Heartbeat.getInstance(context).start();
            this.scheduleDelayedTask(3L);
         }

         Logger.debug("Set INTERNET permission with %s", new Object[]{enabled});
      } else {
         Logger.error("Not support set this permission.");
         Logger.error("Please set permission READ_LOGS or INTERNET.");
      }

   }

   public final boolean isStarted() {
      return this.started;
   }

   /**
    * Repeated calls do nothing while started. The native monitors start on the calling thread,
    * while the leak, Java and lag monitors start on the executor. Because started is set right
    * after queuing, isStarted can already be true before the Java handler and lag monitor are
    * running.
    */
   public final synchronized void startAllMonitors() {
      if (!this.started) {
         Logger.info("Start all crash monitor.");
         this.nativeCrashMonitor.startNativeMonitor();
         this.nativeAnrMonitor.startAnrMonitor();
         CrashTaskExecutor.getInstance().execute(() -> {
            if (this.config.isEnableNativeLeakMonitor()) {
               boolean debugMode = this.debugMode;
               String[] ignoredSoList = this.config.getIgnoredSoList();
               // The leak monitor is configured and started only once per process, even if the
               // monitors are stopped and started again.
               if (!LeakMonitor.getInstance().isInitialized) {
                  String[] soList = new String[0];
                  // A null or empty ignore list becomes an empty array, so the config never holds
                  // null.
                  if (ignoredSoList != null && ignoredSoList.length > 0) {
                     soList = ignoredSoList;
                  }

                  LeakMonitorConfig leakConfig = new LeakMonitorConfig();
                  // Stack depth is capped at 16 frames, and the include list is empty.
                  leakConfig.maxDepth = 16;
                  leakConfig.mode = 0;
                  leakConfig.includeSoList = new String[0];
                  leakConfig.ignoreSoList = soList;
                  leakConfig.debugMode = debugMode;
                  LeakMonitor.getInstance().start(leakConfig);
                  LeakMonitor.getInstance().startLoop();
               }
            }

            this.crashCollector.start();
            this.lagMonitor.start();
         });
         this.started = true;
      }

   }

   /**
    * The monitors stop in reverse order of starting; the leak monitor is stopped only when the
    * config enables it, matching startAllMonitors.
    */
   public final synchronized void stopAllMonitors() {
      if (this.started) {
         this.lagMonitor.stop();
         this.crashCollector.stop();
         this.nativeAnrMonitor.stopAnrMonitor();
         this.nativeCrashMonitor.stopNativeMonitor();
         if (this.config.isEnableNativeLeakMonitor()) {
            LeakMonitor.getInstance().stop();
         }

         this.started = false;
      }

   }

   /**
    * Only the lag monitor stops and started stays true, so startAllMonitors will not restart it
    * until stopAllMonitors has run.
    */
   public final void flushLagMonitor() {
      this.lagMonitor.stop();
   }

   public final synchronized void clearCrashCache() {
      JavaCrashHandler.clearCache();
   }

   public final synchronized void clearNativeCache() {
      NativeCrashReporter.triggerTestCrash();
   }

   public final boolean isLagDetected() {
      return this.lagMonitor.isDetected();
   }

   /**
    * Does nothing once lastInstallId is set. A .dmp file counts when its modification time lies
    * after CrashState.initTime and at or before CrashInfo.startTime. The first match ends the
    * scan, and File.listFiles gives no fixed order.
    */
   public final void checkNativeCrashFromLastExit() {
      if (CrashState.lastInstallId.isEmpty()) {
         // listFiles returns null when the dump directory is missing or is not a directory, and
         // the null check skips the scan in that case.
         File[] files = (new File(NativeCrashReporter.dumpDir)).listFiles();
         if (files != null) {
            for (File file : files) {
               String name = file.getName();
               if (file.isFile() && name.endsWith(".dmp")) {
                  long lastModified = file.lastModified();
                  if (lastModified <= CrashInfo.startTime && lastModified > CrashState.initTime) {
                     CrashState.lastCrashTime = lastModified;
                     CrashState.lastCrashType = "NativeCrash";
                     // the id is the part after the first '_' without the extension
                     String[] parts = name.split("_", 2);
                     if (parts.length == 2) {
                        // For example, "abc_1234.dmp" splits into "abc" and "1234.dmp", giving
                        // "1234"; "crash.dmp" has no '_', so the else branch gives "crash".
                        CrashState.lastInstallId = parts[1].split("\\.")[0];
                     } else {
                        CrashState.lastInstallId = name.split("\\.")[0];
                     }
                     break;
                  }
               }
            }
         }

         // This falls back to the system exit history on API 30+ and asks for only the latest exit
         // of this package (null package, pid 0, at most 1 entry).
         if (CrashState.lastInstallId.isEmpty() && Build.VERSION.SDK_INT >= 30) {
            ActivityManager activityManager = (ActivityManager)this.context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ApplicationExitInfo> exitReasons = activityManager.getHistoricalProcessExitReasons(null, 0, 1);
            if (exitReasons.isEmpty()) {
               return;
            }

            ApplicationExitInfo exitInfo = exitReasons.get(0);
            // 5 is ApplicationExitInfo.REASON_CRASH_NATIVE. This path sets a random suffix instead
            // of lastInstallId, so lastInstallId stays empty.
            if (exitInfo.getReason() == 5) {
               CrashState.lastCrashSuffix = UUID.randomUUID().toString();
               CrashState.lastCrashTime = exitInfo.getTimestamp();
               CrashState.lastCrashType = "NativeCrash";
            }
         }
      }

   }

   /**
    * Runs only when the ANR flag, set by setPermission("INTERNET", true), is on. A delay outside
    * 1..11 becomes 1, so 0 or 15 gives 1 and 11 is kept. It then listens for connectivity changes
    * through ConnectivityMonitor.
    */
   public final synchronized void scheduleReport() {
      if (CrashInfo.getInstance().isAnrEnabled()) {
         long reportDelay = this.config.getAppReportDelay();
         if (reportDelay < 1L || reportDelay > 11L) {
            reportDelay = 1L;
         }

         this.scheduleDelayedTask(reportDelay);
         ConnectivityMonitor monitor = ConnectivityMonitor.getInstance();
         monitor.addAction("android.net.conn.CONNECTIVITY_CHANGE");
         monitor.register(this.context);
      }

   }
}
