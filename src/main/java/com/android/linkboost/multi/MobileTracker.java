/*
 * startTest logs and marks the tracker running; the config argument is ignored.
 */
package com.android.linkboost.multi;

import com.android.linkboost.multi.log.MpAccLog;

/**
 * Mobile data only.
 */
public class MobileTracker extends BaseTracker {
    @Override
    public void startTest(MeasureConfig config) {
        MpAccLog.i("MobileTracker", "startTest");
        start();
    }
}
