/*
 * startTest logs and marks the tracker running; the config argument is ignored.
 */
package com.android.linkboost.multi;

import com.android.linkboost.multi.log.MpAccLog;

/**
 * Wi-Fi and mobile both up.
 */
public class MpTracker extends BaseTracker {
    @Override
    public void startTest(MeasureConfig config) {
        MpAccLog.i("MpTracker", "startTest");
        start();
    }
}
