/*
 * Registers ConnectivityMonitor's shared broadcast receiver, with the singleton's intent filter,
 * on the singleton's context. Any Throwable from registration is printed rather than thrown, so
 * the task never fails its executor.
 */
package com.rallevia;

final class ReceiverRegisterTask implements Runnable {
   final ConnectivityMonitor owner;
   private final ConnectivityMonitor receiverOwner;

   ReceiverRegisterTask(ConnectivityMonitor owner) {
      this.owner = owner;
      // The singleton is captured when the task is built, so run uses it even if a different owner
      // was passed in.
      this.receiverOwner = ConnectivityMonitor.getInstance();
   }

   @Override
   public final void run() {
      try {
         Logger.infoWithClass(ConnectivityMonitor.receiver.getClass(), "Register broadcast receiver of JJCrashlytics.");
         synchronized(this) {
            this.receiverOwner.context.registerReceiver(ConnectivityMonitor.receiver, this.receiverOwner.intentFilter);
         }
      } catch (Throwable e) {
         e.printStackTrace();
      }

   }
}
