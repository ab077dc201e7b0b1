package com.rallevia;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One background thread that runs the SDK's tasks in order: persisting settings, packing and
 * sending crashes, registering receivers.
 */
public final class CrashTaskExecutor {
   static final AtomicInteger threadCounter = new AtomicInteger(1);
   private static CrashTaskExecutor instance;
   private final ScheduledExecutorService executor = new ScheduledThreadPoolExecutor(1, new CrashThreadFactory());

   private CrashTaskExecutor() {
   }

   public static synchronized CrashTaskExecutor getInstance() {
      if (instance == null) {
         instance = new CrashTaskExecutor();
      }

      return instance;
   }

   public final void post(Runnable task) {
      this.execute(task);
   }

   public final void execute(Runnable task) {
      this.execute(task, 0L);
   }

   /**
    * delay is in seconds. A task that throws is logged and does not stop the thread.
    */
   public final void execute(Runnable task, long delay) {
      this.executor.schedule(() -> {
         try {
            task.run();
         } catch (Throwable e) {
            if (!Logger.errorException(e)) {
               e.printStackTrace();
            }
         }
      }, delay, TimeUnit.SECONDS);
   }
}
