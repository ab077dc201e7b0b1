/*
 * Runs on the crash executor and passes the failed thread and its throwable to JavaCrashHandler.
 * If handling throws, the error is logged together with the original throwable's text instead of
 * being rethrown.
 */
package com.rallevia;

final class UncaughtExceptionTask implements Runnable {
   private final Thread thread;
   private final Throwable throwable;

   UncaughtExceptionTask(Thread thread, Throwable throwable) {
      this.thread = thread;
      this.throwable = throwable;
   }

   @Override
   public final void run() {
      try {
         JavaCrashHandler.peekInstance().handleUncaughtException(this.thread, this.throwable);
      } catch (Throwable e) {
         if (!Logger.errorException(e)) {
            e.printStackTrace();
         }

         Logger.error("java catch error: %s", new Object[]{this.throwable.toString()});
      }

   }
}
