package com.android.linkboost.multi;

import android.os.RemoteException;

/**
 * Measurement side: asks the client, through the callback it registered, for the acceleration
 * state. Without a callback, or when the call fails, the answer is 0 or false.
 */
public class RemoteServiceClient {
    private static final RemoteServiceClient instance = new RemoteServiceClient();
    private volatile MetricServiceCallback remoteService;

    public static RemoteServiceClient getInstance() {
        return instance;
    }

    public MetricServiceCallback getRemoteService() {
        return remoteService;
    }

    public void setRemoteService(MetricServiceCallback remoteService) {
        this.remoteService = remoteService;
    }

    /** The client's UDP status (MpAccVpnClient.getUdpAccStatus). */
    public int queryStatus() {
        MetricServiceCallback callback = remoteService;
        try {
            return callback == null ? 0 : callback.getUdpAccStatus();
        } catch (RemoteException e) {
            return 0;
        }
    }

    /** 1 while acceleration is on (MpAccVpnClient.getCurrentStatus). */
    public int queryMode() {
        MetricServiceCallback callback = remoteService;
        try {
            return callback == null ? 0 : callback.getCurrentStatus();
        } catch (RemoteException e) {
            return 0;
        }
    }

    /** Whether the client's plugins bring their own networks. */
    public boolean isNetworkReady() {
        MetricServiceCallback callback = remoteService;
        try {
            return callback != null && callback.hasPlugins();
        } catch (RemoteException e) {
            return false;
        }
    }

    /** Whether the client accelerates through its SOCKS proxy. */
    public boolean isAccReady() {
        MetricServiceCallback callback = remoteService;
        try {
            return callback != null && callback.isSocksEnabled();
        } catch (RemoteException e) {
            return false;
        }
    }
}
