/*
 * Wraps ConnectivityManager so each link type has at most one outstanding request, kept in
 * requests. A NetworkMonitor sits in monitors only while the system reports that link available.
 * LinkCallback fills and clears monitors and passes each change to listeners. getSyncNetwork polls
 * monitors, turning the asynchronous request into a blocking call. Requests stay registered until
 * releaseNetwork or stopAll unregisters them.
 */
package com.android.linkboost.multi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import com.android.linkboost.multi.log.MpAccLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Requests the links the acceleration uses (by ConnectivityManager type: TYPE_MOBILE, TYPE_WIFI,
 * TYPE_ETHERNET) and keeps a NetworkMonitor for each one that is up. Listeners hear of every change;
 * the mobile link coming and going is also reported as mobile data availability.
 */
public class NetworkStateManager {
    /**
     * A change to the mobile link reaches only onUserMobileDataAvailableChanged. Changes to any
     * other type reach only onNetworkChanged.
     */
    public interface NetworkStateListener {
        void onNetworkChanged();

        void onUserMobileDataAvailableChanged(boolean available);
    }

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object.
     */
    public static volatile NetworkStateManager instance;
    private final ConnectivityManager connectivityManager;
    /**
     * Keyed by ConnectivityManager type. Callbacks write here on the system's callback thread
     * while callers read from their own threads.
     */
    private final Map<Integer, NetworkMonitor> monitors = new ConcurrentHashMap<>();
    private final Map<Integer, ConnectivityManager.NetworkCallback> requests = new ConcurrentHashMap<>();
    /**
     * CopyOnWriteArrayList lets changed iterate while other threads add or clear listeners.
     */
    private final List<NetworkStateListener> listeners = new CopyOnWriteArrayList<>();

    private NetworkStateManager(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static NetworkStateManager getInstance(Context context) {
        if (instance == null) {
            synchronized (NetworkStateManager.class) {
                if (instance == null) {
                    // The application context is held instead of the caller's. Only the first
                    // call's context is used.
                    instance = new NetworkStateManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void addStateListener(NetworkStateListener listener) {
        listeners.add(listener);
    }

    public List<NetworkMonitor> getNetworks() {
        // Returns a copy, so later link changes do not alter the caller's list.
        return new ArrayList<>(monitors.values());
    }

    public NetworkMonitor getNetwork(int type) {
        return monitors.get(type);
    }

    /** Bit 0 asks for the mobile link, bit 1 for Wi-Fi. */
    public void requestMpLinks(int links) {
        // For example, links = 3 requests both links, 2 requests only Wi-Fi, and higher bits are
        // ignored.
        if ((links & 1) == 1) {
            requestNetwork(ConnectivityManager.TYPE_MOBILE);
        }
        if ((links & 2) == 2) {
            requestNetwork(ConnectivityManager.TYPE_WIFI);
        }
    }

    /**
     * synchronized with releaseNetwork so the check and the put act as one step. Repeating a
     * request for a type that is already requested does nothing until that type is released.
     */
    public synchronized void requestNetwork(int type) {
        if (requests.containsKey(type)) {
            return;
        }
        // Any type other than mobile or Wi-Fi falls through to the ethernet transport.
        int transport = type == ConnectivityManager.TYPE_MOBILE ? NetworkCapabilities.TRANSPORT_CELLULAR
                : type == ConnectivityManager.TYPE_WIFI ? NetworkCapabilities.TRANSPORT_WIFI
                : NetworkCapabilities.TRANSPORT_ETHERNET;
        ConnectivityManager.NetworkCallback callback = new LinkCallback(type);
        // The same callback object is stored so releaseNetwork can unregister exactly what was
        // registered.
        requests.put(type, callback);
        // NET_CAPABILITY_INTERNET restricts the match to links that provide internet access.
        connectivityManager.requestNetwork(new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(transport).build(), callback);
    }

    public synchronized void releaseNetwork(int type) {
        // Releasing a type that was never requested is harmless: remove returns null and the
        // unregister call is skipped. Listeners are not notified here.
        ConnectivityManager.NetworkCallback callback = requests.remove(type);
        if (callback != null) {
            connectivityManager.unregisterNetworkCallback(callback);
        }
        monitors.remove(type);
    }

    /** Requests the link and waits up to five seconds for it; null if it does not come up. */
    public Network getSyncNetwork(int type) {
        requestNetwork(type);
        // 50 tries of 100 ms give the five-second limit. If the link is already up, the loop does
        // not run at all. An interrupt ends the wait early.
        for (int i = 0; i < 50 && getNetwork(type) == null; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                break;
            }
        }
        NetworkMonitor monitor = getNetwork(type);
        return monitor == null ? null : monitor.getNetwork();
    }

    /** Releases every link and drops the listeners. */
    public void stopAll() {
        // The keys are copied first because releaseNetwork removes entries from requests during
        // the loop.
        for (Integer type : new ArrayList<>(requests.keySet())) {
            releaseNetwork(type);
        }
        // After this, listeners must be added again to hear of further changes.
        listeners.clear();
    }

    private void changed(int type, boolean up) {
        for (NetworkStateListener listener : listeners) {
            if (type == ConnectivityManager.TYPE_MOBILE) {
                listener.onUserMobileDataAvailableChanged(up);
            } else {
                listener.onNetworkChanged();
            }
        }
    }

    /**
     * One instance per requested type, so each callback knows which monitor entry it owns.
     */
    private class LinkCallback extends ConnectivityManager.NetworkCallback {
        private final int type;

        LinkCallback(int type) {
            this.type = type;
        }

        @Override
        public void onAvailable(Network network) {
            // getLinkProperties can return null, for example once the network is already gone; the
            // interface name then falls back to "".
            LinkProperties properties = connectivityManager.getLinkProperties(network);
            String name = properties == null ? "" : properties.getInterfaceName();
            String displayName = type == ConnectivityManager.TYPE_MOBILE ? "mobile"
                    : type == ConnectivityManager.TYPE_WIFI ? "wifi" : "ethernet";
            MpAccLog.i("NetworkStateManager", "onAvailable:" + displayName + " " + name);
            // Replaces any earlier monitor held for the same type.
            monitors.put(type, new NetworkMonitor(type, name, displayName, network));
            changed(type, true);
        }

        @Override
        public void onLost(Network network) {
            MpAccLog.i("NetworkStateManager", "onLost:" + type);
            // Removes this type's entry whatever Network object is passed in.
            monitors.remove(type);
            changed(type, false);
        }
    }
}
