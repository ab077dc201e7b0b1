package com.rallevia;

import android.content.Context;

import com.rallevia.jjcrashlytics.bean.CrashDetailBean;

/**
 * Catches the Java exceptions no thread handles. The crash is kept in the DB and sent on the next
 * start, then the previous handler ends the process as before.
 */
public final class JavaCrashHandler implements Thread.UncaughtExceptionHandler {
   private static JavaCrashHandler instance;
   private Thread.UncaughtExceptionHandler previous;
   private boolean started;

   private JavaCrashHandler() {
   }

   public static synchronized JavaCrashHandler getInstance(Context context) {
      if (instance == null) {
         instance = new JavaCrashHandler();
      }

      return instance;
   }

   public static synchronized JavaCrashHandler peekInstance() {
      return instance;
   }

   public final synchronized void start() {
      if (!this.started) {
         this.previous = Thread.getDefaultUncaughtExceptionHandler();
         Thread.setDefaultUncaughtExceptionHandler(this);
         this.started = true;
      }
   }

   public final synchronized void stop() {
      if (this.started) {
         if (Thread.getDefaultUncaughtExceptionHandler() == this) {
            Thread.setDefaultUncaughtExceptionHandler(this.previous);
         }
         this.started = false;
      }
   }

   /**
    * A test crash: a thread that throws and that nothing catches.
    */
   public static void clearCache() {
      new Thread(() -> {
         throw new RuntimeException("This Crash create for Test! You can go to JJCrashlytics see more detail!");
      }, "JJCrashlyticsTestCrash").start();
   }

   /**
    * A caught exception that the game posts: recorded and sent at once.
    */
   public final void handleUncaughtException(Thread thread, Throwable throwable) {
      CrashLifecycle.report(newCrash(thread, throwable), false);
   }

   @Override
   public final void uncaughtException(Thread thread, Throwable throwable) {
      try {
         CrashLifecycle.report(newCrash(thread, throwable), true);
      } catch (Throwable e) {
         if (!Logger.errorException(e)) {
            e.printStackTrace();
         }
      }
      if (this.previous != null) {
         this.previous.uncaughtException(thread, throwable);
      }
   }

   private static CrashDetailBean newCrash(Thread thread, Throwable throwable) {
      return CrashLifecycle.newCrash(thread.getName(), 0, throwable.getClass().getName(), String.valueOf(throwable.getMessage()), CommonUtils.throwableToString(throwable));
   }
}
