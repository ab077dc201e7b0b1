package com.android.linkboost.multi;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One network situation the measurement tracks (mobile only, multipath, acceleration on). The core
 * measures; a tracker records that its situation is being measured.
 */
public abstract class BaseTracker {
    public final AtomicBoolean running = new AtomicBoolean(false);
    public TrackerManager.TrackerGroup trackerGroup;

    public void start() {
        running.set(true);
    }

    public void stop() {
        running.set(false);
    }

    public boolean isRunning() {
        return running.get();
    }

    public abstract void startTest(MeasureConfig config);
}
