/*
 * Stored in AccResultNotifier.measureCallback by MpAccClient.registerMeasureCallback. Most methods
 * carry an int type, together with values such as an rtt, a server id or an error id.
 */
package com.android.linkboost.multi;

/**
 * Results of the measurement, delivered through AccResultNotifier.
 */
public interface MeasureCallback {
    void onStartMpAcc(int type);

    void onStopMpAcc(int errId);

    void onStartQos(int type);

    void onNoPolicy(int type);

    void onAccException(int type);

    void onRttChanged(int type, int rtt);

    void onDetectServerUpdate(int type, String id, int rtt);

    void onAccStateChanged(int state, int accPort);
}
