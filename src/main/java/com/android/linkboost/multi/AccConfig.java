/*
 * Mutable settings with field defaults: SOCKS off on port -1, mode 2, 3 links, interval 1,
 * foreground 1, congestion -1, encryption on. Only the SOCKS flag, SOCKS port, mode, interval and
 * acceleration nodes have setters; every other field keeps its default, and the bundle, list and
 * priority getters return null. Getters hand back the held objects themselves, so changing a
 * returned map changes this config.
 */
package com.android.linkboost.multi;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Settings of one acceleration session. MpAccVpnClient passes each one to MpAccVpnService as an
 * intent extra.
 */
public class AccConfig {
    private boolean socksEnable;
    private int socksPort = -1;
    private int accMode = 2;
    private int accLinks = 3;
    /** Seconds between two path reports; MpAccVpnClient scales the reported rates by it. */
    private int interval = 1;
    private boolean vpnKeepAlive;
    private boolean udpDirect;
    private boolean tcpDirect;
    private int ipMode;
    private int startForeground = 1;
    private int congestionMode = -1;
    private boolean encryption = true;
    private boolean allowBypass;
    private String dns;
    private Bundle configBundle;
    private ArrayList<String> pluginClassNameList;
    private ArrayList<String> whiteList;
    private ArrayList<String> blackList;
    private ArrayList<Parcelable> accRule;
    private HashMap<Integer, Integer> priority;
    /**
     * Final and created empty, so getRouteIps and getAccNodes never return null, unlike the other
     * collection getters.
     */
    private final HashMap<String, Integer> routeIps = new HashMap<>();
    private final HashMap<String, Integer> accNodes = new HashMap<>();

    public void setEnableSocks(boolean enable) {
        socksEnable = enable;
    }

    public void setSocksPort(int port) {
        socksPort = port;
    }

    public void setAccMode(int mode) {
        accMode = mode;
    }

    public void addAccNode(String ip, int port) {
        // Keyed by IP, so adding the same IP again replaces its port; e.g. port 80 then 443 for
        // one IP leaves only 443.
        accNodes.put(ip, port);
    }

    public void setPingInterval(int seconds) {
        // Stored as given with no range check, so 0 or a negative value is kept; getInterval
        // returns it.
        interval = seconds;
    }

    public boolean getSocksEnable() {
        return socksEnable;
    }

    public int getSocksPort() {
        return socksPort;
    }

    public int getAccMode() {
        return accMode;
    }

    public int getAccLinks() {
        return accLinks;
    }

    public int getInterval() {
        return interval;
    }

    public boolean getVpnkeepAlive() {
        return vpnKeepAlive;
    }

    public boolean getUDPDirect() {
        return udpDirect;
    }

    public boolean getTCPDirect() {
        return tcpDirect;
    }

    public int getIpMode() {
        return ipMode;
    }

    /**
     * Returns the int flag, 1 unless changed, not a boolean.
     */
    public int isStartForeground() {
        return startForeground;
    }

    public int getCongestionMode() {
        return congestionMode;
    }

    public boolean getEncryption() {
        return encryption;
    }

    public boolean isAllowBypass() {
        return allowBypass;
    }

    public String getDns() {
        return dns;
    }

    public Bundle getConfigBundle() {
        return configBundle;
    }

    public ArrayList<String> getPluginClassNameList() {
        return pluginClassNameList;
    }

    public ArrayList<String> getWhiteList() {
        return whiteList;
    }

    public ArrayList<String> getBlackList() {
        return blackList;
    }

    public ArrayList<Parcelable> getAccRule() {
        return accRule;
    }

    public HashMap<Integer, Integer> getPriority() {
        return priority;
    }

    public HashMap<String, Integer> getRouteIps() {
        // The live map, not a copy; entries put here become part of this config.
        return routeIps;
    }

    public HashMap<String, Integer> getAccNodes() {
        return accNodes;
    }
}
