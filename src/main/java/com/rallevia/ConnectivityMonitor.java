package com.rallevia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Listens for network changes at run time; when a network comes back, the crashes kept in the DB
 * are sent again.
 */
public final class ConnectivityMonitor {
   private static final ConnectivityMonitor INSTANCE = new ConnectivityMonitor();
   static final BroadcastReceiver receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
         if (!"NONE".equals(DeviceInfo.getNetworkType(context)) && CrashReportManager.getInstance() != null) {
            CrashTaskExecutor.getInstance().execute(() -> CrashReportManager.getInstance().resendCachedCrashes());
         }
      }
   };
   Context context;
   final IntentFilter intentFilter = new IntentFilter();

   public static ConnectivityMonitor getInstance() {
      return INSTANCE;
   }

   public final synchronized void addAction(String action) {
      if (!this.intentFilter.hasAction(action)) {
         this.intentFilter.addAction(action);
      }
   }

   /**
    * Registers the receiver on the task executor.
    */
   public final synchronized void register(Context context) {
      this.context = context;
      CrashTaskExecutor.getInstance().execute(new ReceiverRegisterTask(this));
   }
}
