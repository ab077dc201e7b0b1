/*
 * Singleton facade. The constructor takes the MeasureClient and MpAccVpnClient singletons, and the
 * instance methods forward start and stop calls to them. The static methods write shared static
 * fields directly (registration credentials, log callback), so they work before any instance
 * exists.
 */
package com.android.linkboost.multi;

import android.content.Context;

import com.android.linkboost.multi.exception.MpAccSDKException;
import com.android.linkboost.multi.log.MpAccLog;
import com.android.linkboost.multi.register.MpAccRegister;

/**
 * The SDK's entry point: measurement through MeasureClient, acceleration through MpAccVpnClient,
 * results through the callbacks registered here.
 */
public class MpAccClient {
    /**
     * volatile is what makes double-checked locking in getInstance publish a fully constructed
     * object to other threads.
     */
    public static volatile MpAccClient instance;
    public final MeasureClient measureClient;
    public final MpAccVpnClient vpnClient;

    public MpAccClient(Context context) {
        measureClient = MeasureClient.getInstance(context);
        vpnClient = MpAccVpnClient.getInstance(context);
    }

    /** Only the first caller's context is kept. */
    public static MpAccClient getInstance(Context context) {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (MpAccClient.class) {
                if (instance == null) {
                    instance = new MpAccClient(context);
                }
            }
        }
        return instance;
    }

    public static String getSdkVersion() {
        // Hard-coded literal, returned unchanged on every call.
        return "2.5.3";
    }

    /** The app's id is the device's uuid towards the servers, its key the data key. */
    public static void setDataKey(String uuid, String dataKey) {
        // Static fields: each call overwrites the pair for the whole process.
        MpAccRegister.uuid = uuid;
        MpAccRegister.dataKey = dataKey;
    }

    public static void setLogInfoCallback(LogInfoCallback callback) {
        MpAccLog.setLogInfoCallback(callback);
    }

    public void registerMeasureCallback(MeasureCallback callback) throws MpAccSDKException {
        // Only one callback is held; registering again replaces the earlier one.
        AccResultNotifier.measureCallback = callback;
    }

    public void registerAccCallback(AccCallback callback) throws MpAccSDKException {
        AccResultNotifier.accCallback = callback;
    }

    public void startMeasure(MeasureConfig config) throws MpAccSDKException {
        measureClient.start(config);
    }

    public void stopMeasure() throws MpAccSDKException {
        measureClient.stop();
    }

    public void startAcc(AccConfig config) throws MpAccSDKException {
        vpnClient.startVpn(config);
    }

    public void stopAcc() throws MpAccSDKException {
        vpnClient.stopVpn();
    }
}
