/*
 * Runs one upload on a worker thread. It loads the native library named by the dynamic_so extra,
 * initializes a MultipathCore, then reports the summary_info text with MpAccRegister.timeout. The
 * load must come before init and report, and the service stops itself whether or not that
 * succeeds.
 */
package com.android.linkboost.multi.report;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.linkboost.multi.LoadUtil;
import com.android.linkboost.multi.MultipathCore;
import com.android.linkboost.multi.log.MpAccLog;
import com.android.linkboost.multi.register.MpAccRegister;

/**
 * Uploads one session summary (extra summary_info) through the core, off the main thread, then
 * stops.
 */
public class ReportService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The library load and report can block, so they run on a new thread rather than on the
        // main thread that calls onStartCommand.
        new Thread(() -> {
            try {
                LoadUtil.loadDynamicSo(this, intent.getStringExtra("dynamic_so"));
                new MultipathCore().init();
                MultipathCore.report(intent.getStringExtra("summary_info"), MpAccRegister.timeout);
            } catch (Exception e) {
                MpAccLog.e("ReportService", "report: " + e.getMessage());
            }
            // Runs after both success and a caught failure. stopSelf(startId) stops the service
            // only if no newer start has arrived since this one.
            stopSelf(startId);
        }).start();
        // The system won't restart the service, or call this again with a null intent, after the
        // process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
