package com.rallevia;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Printer;

/**
 * Times each message the main looper dispatches; one that runs longer than threshold ms is a lag.
 */
final class LagMonitor implements Printer {
   private volatile int threshold;
   private long dispatchStart;
   private volatile boolean detected;

   LagMonitor(Context context, int threshold) {
      this.threshold = threshold;
   }

   final void setThreshold(int threshold) {
      this.threshold = threshold;
   }

   final void start() {
      Looper.getMainLooper().setMessageLogging(this);
   }

   final void stop() {
      Looper.getMainLooper().setMessageLogging(null);
   }

   final boolean isDetected() {
      return this.detected;
   }

   /**
    * The looper prints ">>>>> Dispatching" before and "<<<<< Finished" after each message.
    */
   @Override
   public final void println(String line) {
      if (line.startsWith(">>>>>")) {
         this.dispatchStart = SystemClock.uptimeMillis();
      } else if (line.startsWith("<<<<<") && this.dispatchStart > 0L) {
         long cost = SystemClock.uptimeMillis() - this.dispatchStart;
         if (cost > this.threshold) {
            this.detected = true;
            Logger.warn("main thread lag %d ms: %s", cost, line);
         }
      }
   }
}
