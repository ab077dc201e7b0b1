package com.android.linkboost.multi;

/**
 * The detect addresses that registration returned become the probe addresses of the measurement.
 */
public class DetectIpConfig {
    public static void setDetectIp(String addrs) {
        MpCore.setProbeAddr(addrs);
    }
}
