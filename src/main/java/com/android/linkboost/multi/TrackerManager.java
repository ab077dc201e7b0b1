/*
 * Keeps one current tracker and a shared group that maps each created type to its tracker.
 * createTracker replaces the current tracker and registers the new one in the group under its
 * type. startTracker and stopTracker act only on the current tracker.
 */
package com.android.linkboost.multi;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the current tracker. Types: 1 mobile, 2 multipath, 3 acceleration on. Every tracker
 * created joins one group, which the acceleration tracker starts as a whole.
 */
public class TrackerManager {
    private final TrackerGroup group = new TrackerGroup();
    private BaseTracker tracker;

    public void createTracker(int type) {
        // Type 1 gives MobileTracker and 2 gives MpTracker. Any other value, such as 0 or 3, gives
        // AccTracker.
        tracker = type == 1 ? new MobileTracker() : type == 2 ? new MpTracker() : new AccTracker();
        tracker.trackerGroup = group;
        // Creating the same type again replaces the map entry; the replaced tracker is not stopped
        // here.
        group.trackers.put(type, tracker);
    }

    public void startTracker(MeasureConfig config) {
        // tracker is null until createTracker runs, so start and stop calls made before then do
        // nothing.
        if (tracker != null) {
            tracker.startTest(config);
        }
    }

    public void stopTracker() {
        if (tracker != null) {
            tracker.stop();
        }
    }

    public BaseTracker getTracker() {
        return tracker;
    }

    public static class TrackerGroup {
        /**
         * 0 until setAccStatus is called.
         */
        public int accStatus;
        public final Map<Integer, BaseTracker> trackers = new HashMap<>();

        public void setAccStatus(int accStatus) {
            this.accStatus = accStatus;
        }

        public Map<Integer, BaseTracker> getTrackers() {
            return trackers;
        }
    }
}
