/*
 * Finds an IPv4 address as a string, either by scanning the device's network interfaces whose
 * names start with fixed prefixes, or from a given list of link addresses. Both methods return an
 * empty string when nothing matches or an exception occurs.
 */
package com.android.linkboost.multi;

import android.net.LinkAddress;

import com.android.linkboost.multi.log.MpAccLog;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;

public class IpUtil {
    private static final String TAG = "IpUtil";
    /**
     * Walks interfaces in enumeration order and returns the first non-loopback IPv4 address found
     * on an interface whose display name starts with "ccmni" or "rmnet". IPv6 addresses are
     * skipped, so an interface holding only IPv6 lets the scan move on to the next one.
     */
    public static String getMobileIpv4Address() {
        try {
            Enumeration<NetworkInterface> ni = NetworkInterface.getNetworkInterfaces();
            if(ni == null){
                MpAccLog.e(TAG, "getSrcIpv4: Enumeration is null");
                return "";
            }
            while (ni.hasMoreElements()) {
                NetworkInterface networkInterface = ni.nextElement();
                // A null interface or display name is skipped instead of ending the whole scan.
                if (networkInterface == null || networkInterface.getDisplayName() == null) {
                    continue;
                }

                if (!networkInterface.getDisplayName().startsWith("ccmni") && !networkInterface.getDisplayName().startsWith("rmnet")) {
                    continue;
                }
                Enumeration<InetAddress> addressList = networkInterface.getInetAddresses();
                if(addressList == null){
                    MpAccLog.e(TAG, "getSrcIpv4: InetAddress is null");
                    continue;
                }
                while (addressList.hasMoreElements()){
                    InetAddress address = addressList.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        MpAccLog.i(TAG, "getMobileSrcIpv4: " + address.getHostAddress());
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including a SocketException from the interface lookup, ends the scan
            // and falls through to the empty result.
            MpAccLog.e(TAG, "getSrcIpv4: " +  e);
        }
        return "";
    }

    /**
     * Returns the first non-loopback IPv4 address in list order, or an empty string when there is
     * none. A null list throws inside the try and also yields the empty string.
     */
    public static String getIpv4FromLinks(List<LinkAddress> addressList){
        try {
            for (LinkAddress address : addressList) {
                if (!address.getAddress().isLoopbackAddress() && address.getAddress() instanceof Inet4Address) {
                    return address.getAddress().getHostAddress();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
