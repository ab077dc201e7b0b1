/*
 * Names each executor thread "JJCrashlyticsThread-" plus a number taken from CrashTaskExecutor's
 * shared counter.
 */
package com.rallevia;

import java.util.concurrent.ThreadFactory;

final class CrashThreadFactory implements ThreadFactory {
   @Override
   public final Thread newThread(Runnable r) {
      Thread t = new Thread(r);
      String prefix = "JJCrashlyticsThread-";
      int threadNumber = CrashTaskExecutor.threadCounter.getAndIncrement();
      t.setName(prefix + threadNumber);
      return t;
   }
}
