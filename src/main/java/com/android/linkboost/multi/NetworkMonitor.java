package com.android.linkboost.multi;

import android.net.Network;

/**
 * One requested link: id is its ConnectivityManager type, name its interface, network the
 * system's Network while the link is up.
 */
public class NetworkMonitor {
    private final int id;
    private final String name;
    private final String displayName;
    private final Network network;

    public NetworkMonitor(int id, String name, String displayName, Network network) {
        this.id = id;
        this.name = name;
        this.displayName = displayName;
        this.network = network;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Network getNetwork() {
        return network;
    }
}
