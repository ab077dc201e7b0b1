package com.rallevia;

import android.content.Context;

import com.rallevia.jjcrashlytics.bean.AndroidCrashDetail$CrashInfo$Builder;
import com.rallevia.jjcrashlytics.bean.CrashDetailBean;

/**
 * The life of a Java or script crash: the report is built with this moment's device and user
 * state, kept in the DB (one row per distinct crash, see CrashRecorder), sent, and handed to the
 * listeners.
 */
public final class CrashLifecycle {
   private static Context context;

   public static void init(Context ctx) {
      context = CommonUtils.getAppContext(ctx);
   }

   /**
    * An exception of the game's script side (C#), reported on the task executor.
    */
   public static void postException(Thread thread, int type, String name, String reason, String stack) {
      String threadName = thread == null ? "" : thread.getName();
      CrashTaskExecutor.getInstance().execute(() -> report(newCrash(threadName, type, name, reason, stack), false));
   }

   static CrashDetailBean newCrash(String threadName, int type, String signal, String message, String stack) {
      CrashInfo info = CrashInfo.getInstance();
      CrashDetailBean crash = new CrashDetailBean();
      crash.crashInfoBuilder.setCrashType(type)
              .setCrashSignal(signal)
              .setCrashMessage(message)
              .setCrashStack(stack)
              .setCrashTime(System.currentTimeMillis())
              .setCrashThreadName(threadName)
              .setRamAvail(DeviceInfo.getAvailableMemory())
              .setRomAvail(DeviceInfo.getAvailableDataStorage())
              .setNetType(info.getAbi())
              .setSystemLog(CommonUtils.buildSystemLog(context, CrashMonitor.maxTraceBytes, null, info.isReportEnabled()))
              .setUserSceneTag(info.getSceneTag())
              .setUserLog(LogBuffer.getBufferedLog())
              .putAllCustomFields(CrashInfo.userData);
      MemoryStat memoryStat = info.getMemoryStat();
      crash.androidDevInfoBuilder
              .setJavaStackMap(CommonUtils.buildJavaStackMap(CrashMonitor.maxLogBytes, false, -1L))
              .setFdCount(info.getProcessCount())
              .setVmSize(memoryStat.used)
              .setThreadCount(memoryStat.total);
      return crash;
   }

   /**
    * Keeps the crash in the DB. One the process goes on after is uploaded at once; one it ends with
    * is remembered as the last exit, and the next start sends it. Crashes the recorder throttles
    * are dropped.
    */
   static void report(CrashDetailBean crash, boolean processEnds) {
      AndroidCrashDetail$CrashInfo$Builder builder = crash.crashInfoBuilder;
      CrashReportManager.printCrashSummary(builder.getCrashType() == 0 ? "JAVA_CRASH" : "CUSTOM_CRASH", CommonUtils.getAppName(), builder.getCrashProcessName(), builder.getCrashThreadName(), builder.getCrashStack());
      CrashRecorder recorder = CrashRecorder.getRecorder(builder.getCrashStack());
      if (!recorder.shouldUpload) {
         Logger.warn("crash happened %d times, not recorded", recorder.crashCount);
         return;
      }
      builder.setCrashCount((int) recorder.crashCount);
      recorder.updateLastCrash(crash);
      if (processEnds) {
         CrashState.saveCrash(builder.getCrashType(), builder.getCrashTime(), builder.getCrashUuid());
      } else if (crash.lastCrashIdInDb > 0L) {
         CrashReportManager.getInstance().sendCrashEvent(crash.lastCrashIdInDb, crash.packSerialize(), true);
      }
      CrashReportManager.getInstance().notifyCrashListener(crash);
      try {
         CrashReportManager.notifyNativeCallback(builder.getCrashType(), builder.getCrashUuid());
      } catch (UnsatisfiedLinkError error) {
         Logger.error("JJCrashlytics Native SDK not found");
      }
   }
}
