/*
 * Runs an Android Looper on one named thread. getHandler waits until run has published the looper,
 * then hands out a single Handler bound to it.
 */
package com.rallevia;

import android.os.Handler;
import android.os.Looper;

public class WorkerThread extends Thread {
   private static WorkerThread instance = null;
   /**
    * volatile so the looper written by run is seen by getHandler's polling loop.
    */
   private static volatile Looper looper = null;
   private Handler handler = null;

   private WorkerThread() {
      super("JJCrashlyticsWorker");
   }

   public static WorkerThread getInstance() {
      synchronized(WorkerThread.class) {
         if (instance == null) {
            instance = new WorkerThread();
         }

         return instance;
      }
   }

   public static Looper getLooper() {
      return looper;
   }

   /**
    * start() must be called first, or this polls every 100 ms without end while holding the
    * instance lock.
    */
   public final synchronized Handler getHandler() {
      if (this.handler == null) {
         // wait until run() has prepared the looper
         while(looper == null) {
            CommonUtils.sleepQuietly(100L);
         }

         this.handler = new Handler(looper);
      }

      return this.handler;
   }

   @Override
   public void run() {
      Looper.prepare();
      looper = Looper.myLooper();
      Looper.loop();
   }
}
