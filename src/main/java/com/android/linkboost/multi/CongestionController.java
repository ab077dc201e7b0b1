/*
 * A single daemon thread runs one repeating report task. setInterval cancels any earlier task and
 * schedules a new one. Each run reads the core's JSON, divides every path's byte counts by the
 * period, sums upload and download, and hands both totals and the list to AccEventNotifier. When
 * the core returns null, the task cancels only its own future.
 */
package com.android.linkboost.multi;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Every interval seconds, takes the core's path counters (bytes since the last report) and sends
 * them to the client as per-second rates. Stops once the core has no session.
 */
public class CongestionController {
    /**
     * Because the thread is a daemon, it does not keep the process alive. With a single thread,
     * one report never overlaps the next.
     */
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "PathDetails");
        thread.setDaemon(true);
        return thread;
    });
    private ScheduledFuture<?> task;

    public synchronized void setInterval(int interval) {
        if (task != null) {
            // Passing false lets a report that is already running finish. Only later runs are
            // dropped.
            task.cancel(false);
        }
        // Values below 1 are clamped to 1, which also keeps the divisions below from dividing by
        // zero. For example, an interval of 0 gives one-second reports.
        int seconds = Math.max(interval, 1);
        // A one-element holder lets the lambda reach its own future. A newer task from a later
        // setInterval is therefore never cancelled by an older one.
        final ScheduledFuture<?>[] self = new ScheduledFuture<?>[1];
        self[0] = task = timer.scheduleAtFixedRate(() -> {
            String json = MultipathCore.getPathDetails();
            if (json == null) {
                synchronized (CongestionController.this) {
                    self[0].cancel(false);
                }
                return;
            }
            ArrayList<PathDetail> paths = new ArrayList<>(Arrays.asList(new Gson().fromJson(json, PathDetail[].class)));
            long up = 0;
            long down = 0;
            for (PathDetail path : paths) {
                // Integer division truncates: 2500 bytes over a 2-second period gives 1250 bytes
                // per second.
                path.setRxBytes(path.getRxBytes() / seconds);
                path.setTxBytes(path.getTxBytes() / seconds);
                up += path.getTxBytes();
                down += path.getRxBytes();
            }
            AccEventNotifier.notifyPathDetails(up, down, paths);
        }, seconds, seconds, TimeUnit.SECONDS);
    }
}
