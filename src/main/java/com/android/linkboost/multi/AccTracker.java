/*
 * startTest runs once while the inherited running flag stays set: it stores the remote service
 * status on the tracker group, then starts each tracker in the group.
 */
package com.android.linkboost.multi;

import com.android.linkboost.multi.log.MpAccLog;

public class AccTracker extends BaseTracker {

    @Override
    public void startTest(MeasureConfig config) {
        MpAccLog.i("AccTracker", "startTest");
        if (running.getAndSet(true)) {
            return;
        }
        trackerGroup.setAccStatus(RemoteServiceClient.getInstance().queryStatus());
        trackerGroup.getTrackers().forEach((integer, baseTracker) -> baseTracker.start());
    }
}
