package com.rallevia;

import static org.junit.Assert.fail;

import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rallevia.jjcrashlytics.api.CrashReport;
import com.rallevia.jjcrashlytics.api.UserConfig;
import com.rallevia.jjcrashlytics.bean.AndroidCrashDetail$AndroidCrashData;
import com.rallevia.jjcrashlytics.core.crash.jni.AnrMonitor;
import com.rallevia.jjcrashlytics.core.crash.jni.NativeBridge;
import com.rallevia.jjcrashlytics.core.crash.jni.NativeCrashReporter;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import server.CrashReportServer;
import server.GameServer;

/**
 * Starts the crash reporter as a new process would, against the server stand-in.
 */
public final class CrashTestSupport {
   /**
    * A fresh process: the SDK's singletons and remembered state are dropped; the app's files and
    * database stay.
    */
   public static void start(UserConfig config) throws Exception {
      GameServer.start();
      endProcess();
      for (Class<?> c : new Class<?>[]{CrashInfo.class, DataStore.class, CrashMonitor.class, CrashReportManager.class, ControllerClient.class,
            Heartbeat.class, JavaCrashHandler.class, NativeCrashReporter.class, AnrMonitor.class, CrashTaskExecutor.class, WorkerThread.class}) {
         set(c, "instance", null);
      }
      set(NativeBridge.class, "nativeBridge", null);
      set(ActivityStack.getInstance(), "firstLaunch", true);
      set(ActivityStack.getInstance(), "foreground", true);
      set(WorkerThread.class, "looper", null);
      set(CrashState.class, "initialized", false);
      CrashState.initTime = 0L;
      CrashState.cachedJson = "";
      CrashInfo.startTime = 0L;
      CrashInfo.userData.clear();
      LogBuffer.buffer.setLength(0);
      LogBuffer.logFile = null;
      CrashReportServer.reset();
      // as on a device, where the app's native library dir is always set
      ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
      info.nativeLibraryDir = info.dataDir + "/lib";
      CrashReport.setEnableCrashlytics(true);
      // pointed at the stand-in before init, which sends the heartbeat at once when INTERNET was
      // granted in an earlier start
      set(ControllerClient.getOrCreateInstance(RuntimeEnvironment.getApplication(), 0), "baseUrl", CrashReportServer.CONTROLLER);
      CrashReport.initCrashReport(RuntimeEnvironment.getApplication(), "app1", config);
   }

   /**
    * The previous process ends: its heartbeat and crash handler stop, its task executor runs what it
    * was given and drops its timers, and its worker looper, which answers its uploads, quits.
    */
   private static void endProcess() throws Exception {
      if (Heartbeat.peekInstance() != null) {
         Heartbeat.peekInstance().stop();
      }
      if (JavaCrashHandler.peekInstance() != null) {
         JavaCrashHandler.peekInstance().stop();
      }
      Field field = CrashTaskExecutor.class.getDeclaredField("executor");
      field.setAccessible(true);
      ScheduledThreadPoolExecutor executor = (ScheduledThreadPoolExecutor) field.get(CrashTaskExecutor.getInstance());
      executor.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
      executor.shutdown();
      executor.awaitTermination(10, TimeUnit.SECONDS);
      if (WorkerThread.getLooper() != null) {
         WorkerThread.getLooper().quit();
      }
   }

   /** Waits until the task executor has run what it was given so far. */
   public static void drain() throws InterruptedException {
      CountDownLatch done = new CountDownLatch(1);
      CrashTaskExecutor.getInstance().execute(done::countDown);
      done.await(10, TimeUnit.SECONDS);
   }

   public static void await(BooleanSupplier condition) throws InterruptedException {
      for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
         Thread.sleep(100L);
      }
      if (!condition.getAsBoolean()) {
         fail("not reached in 10 s");
      }
   }

   public static AndroidCrashDetail$AndroidCrashData awaitCrash() throws InterruptedException {
      await(() -> !CrashReportServer.crashes.isEmpty());
      return CrashReportServer.crashes.get(0);
   }

   public static JSONObject awaitHeartbeat() throws InterruptedException {
      await(() -> !CrashReportServer.heartbeats.isEmpty());
      return CrashReportServer.heartbeats.get(0);
   }

   /** The _up column of t_cr, one digit per row in id order. */
   public static String uploadStates() throws InterruptedException {
      drain();
      SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("JJCrashlytics.db_").getPath(), null, SQLiteDatabase.OPEN_READONLY);
      StringBuilder states = new StringBuilder();
      try (Cursor cursor = db.rawQuery("SELECT _up FROM t_cr ORDER BY _id", null)) {
         while (cursor.moveToNext()) {
            states.append(cursor.getInt(0));
         }
      } finally {
         db.close();
      }
      return states.toString();
   }

   public static void set(Object target, String name, Object value) throws Exception {
      Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass();
      Field field = c.getDeclaredField(name);
      field.setAccessible(true);
      field.set(target instanceof Class ? null : target, value);
   }
}
