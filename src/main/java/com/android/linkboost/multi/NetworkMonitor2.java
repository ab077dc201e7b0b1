/*
 * Process-wide singleton that tracks whether mobile data is usable alongside Wi-Fi and tells
 * registered NetworkListeners which of four states holds. startNetworkListener hooks up four
 * sources: telephony callbacks (API 28 and above), a NetworkStateManager state listener, a
 * SIM-state receiver and a screen-on receiver. Each source updates mobileDataAvailable or
 * userDataEnabled, and most of them then call checkNetwork. checkNetwork maps the mobile flag and
 * the presence of a Wi-Fi Network onto exactly one notification, and does nothing while started is
 * true. Network requests, releases and lookups are delegated to NetworkStateManager, keyed by
 * ConnectivityManager type constants. stopNetworkListener undoes the registrations.
 */
package com.android.linkboost.multi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.linkboost.multi.log.MpAccLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkMonitor2 {
    /**
     * Static, so it is shared by every instance. As a copy-on-write list, the notify loops iterate
     * a snapshot, and listeners may add or remove themselves during a callback.
     */
    public static final List<NetworkListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built object.
     */
    public static volatile NetworkMonitor2 instance;
    // 是否开启了加速
    public boolean started;
    /**
     * Written by the SIM receiver, the telephony listener and the state listener, and reset to
     * false by stopNetworkListener. checkNetwork reads it.
     */
    public boolean mobileDataAvailable = false;
    // 用户设置开启数据网络
    public boolean userDataEnabled = false;
    public TelephonyManager telephonyManager;
    // SIM状态接收器
    public SimStateReceiver simStateReceiver;
    public boolean simReceiverRegistered = false;
    public final Context context;
    public final ConnectivityManager connectivityManager;
    public final NetworkStateManager requestManager;
    public final PowerManager powerManager;
    public final ScreenReceiver screenReceiver;
    public DataStateListener phoneStateListener;
    public boolean screenReceiverRegistered;
    public boolean stateListenerAdded;
    /**
     * Bitmask stored by requestMpNetwork. Bit 0 decides whether the mobile network is released and
     * re-requested on a data drop or screen-on; for example, links 3 gives 3 & 1 = 1, so it is.
     */
    public int links;

    public NetworkMonitor2(Context context) {
        this.context = context;
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.requestManager = NetworkStateManager.getInstance(context);
        // The default data subscription is used to rebind telephonyManager, so later listen calls
        // follow that SIM.
        int defaultSubscriptionId = SubscriptionManager.getDefaultDataSubscriptionId();

        // 创建针对默认数据卡的 TelephonyManager
        this.telephonyManager = this.telephonyManager.createForSubscriptionId(defaultSubscriptionId);
        this.powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        this.screenReceiver = new ScreenReceiver();
    }


    /**
     * Double-checked locking builds the instance once from the application context. The context
     * passed on later calls is ignored.
     */
    public static NetworkMonitor2 getInstance(Context context) {
        if (instance == null) {
            synchronized (NetworkMonitor2.class) {
                if (instance == null) {
                    instance = new NetworkMonitor2(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Returns null until getInstance(Context) has run at least once.
     */
    public static NetworkMonitor2 getInstance() {
        return instance;
    }

    /**
     * Linear scan that returns the id of the first monitor whose name matches. It returns -1 for a
     * null or empty name, or when nothing matches.
     */
    public int findNetworkIdByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return -1;
        }
        List<NetworkMonitor> networks = requestManager.getNetworks();
        for (NetworkMonitor monitor: networks) {
            if (monitor != null && monitor.getName() != null && monitor.getName().equals(name)) {
                return monitor.getId();
            }
        }
        return -1;
    }

    public NetworkMonitor getNetworkById(int a) {
        return requestManager.getNetwork(a);
    }

    /**
     * Synchronized so that concurrent callbacks evaluate the state one at a time. The four
     * conditions are exclusive and together cover every case. For example, mobile available with a
     * Wi-Fi Network gives onMpNetworkAvailable, and neither gives onMobileDataUnavailable.
     */
    public synchronized void checkNetwork() {
        if (started) {
            return;
        }
        MpAccLog.i("NetworkMonitor", "checkNetwork");
        // A Wi-Fi monitor whose Network is null counts the same as no Wi-Fi monitor at all.
        NetworkMonitor wifiNetwork = requestManager.getNetwork(ConnectivityManager.TYPE_WIFI);
        if (mobileDataAvailable && wifiNetwork != null && wifiNetwork.getNetwork() != null) {
            notifyMpNetworkAvailable();
        }
        if (mobileDataAvailable && (wifiNetwork == null || wifiNetwork.getNetwork() == null)) {
            notifyMpNetworkUnavailable();
        }
        if (!mobileDataAvailable && wifiNetwork != null && wifiNetwork.getNetwork() != null) {
            notifyMobileDataAvailable();
        }
        if (!mobileDataAvailable && (wifiNetwork == null || wifiNetwork.getNetwork() == null)) {
            notifyMobileDataUnavailable();
        }
    }

    public void addListener(NetworkListener listener) {
        // The contains check keeps the same listener from being added twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 注册接收者方法
     */
    public void registerSimReceiver(boolean register) {
        // The receiver is created lazily once, and the flag makes repeated register calls register
        // it only once.
        if (register) {
            if (simStateReceiver == null) {
                simStateReceiver = new SimStateReceiver();
            }

            IntentFilter intentFilter = new IntentFilter("android.intent.action.SIM_STATE_CHANGED");

            if (!simReceiverRegistered) {
                simReceiverRegistered = true;
                context.registerReceiver(simStateReceiver, intentFilter);
            }

        } else {
            // Unregisters only what was registered, because unregisterReceiver throws for a
            // receiver it does not know.
            if (simStateReceiver != null && simReceiverRegistered) {
                simReceiverRegistered = false;
                context.unregisterReceiver(simStateReceiver);
            }
        }
    }

    /**
     * Returns true only for a non-VPN network in the CONNECTED state. A null network, missing info
     * or any exception gives false.
     */
    public final boolean isNetworkConnected(Network network) {
        if (null == network) {
            return false;
        }
        try {
            NetworkInfo networkInfo = this.connectivityManager.getNetworkInfo(network);
            if (null == networkInfo) {
                return false;
            }
            if (networkInfo.getType() == ConnectivityManager.TYPE_VPN) {
                return false;
            }
            return NetworkInfo.State.CONNECTED.equals(networkInfo.getState());
        } catch (Exception e) {
            MpAccLog.e("NetworkMonitor", e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Checks Ethernet first, then Wi-Fi, then mobile, then the system default, and returns the
     * first connected one. It returns null when none is connected.
     */
    public Network getActiveNetwork() {
        NetworkMonitor wifiMonitor = requestManager.getNetwork(ConnectivityManager.TYPE_WIFI);
        NetworkMonitor mobileMonitor = requestManager.getNetwork(ConnectivityManager.TYPE_MOBILE);
        NetworkMonitor ethernetMonitor = requestManager.getNetwork(ConnectivityManager.TYPE_ETHERNET);
        if (ethernetMonitor != null && ethernetMonitor.getNetwork() != null && isNetworkConnected(ethernetMonitor.getNetwork())) {
            MpAccLog.i("NetworkMonitor", "getActiveNetwork:eth");
            return ethernetMonitor.getNetwork();
        }
        if (wifiMonitor != null && wifiMonitor.getNetwork() != null && isNetworkConnected(wifiMonitor.getNetwork())) {
            MpAccLog.i("NetworkMonitor", "getActiveNetwork:Wifi");
            return wifiMonitor.getNetwork();
        }
        if (mobileMonitor != null && mobileMonitor.getNetwork() != null && isNetworkConnected(mobileMonitor.getNetwork())) {
            MpAccLog.i("NetworkMonitor", "getActiveNetwork:Mobile");
            return mobileMonitor.getNetwork();
        }
        if (isNetworkConnected(connectivityManager.getActiveNetwork())) {
            MpAccLog.i("NetworkMonitor", "getActiveNetwork:Default");
            return connectivityManager.getActiveNetwork();
        }
        return null;
    }

    public String getNetworkName(int linkId) {
        NetworkMonitor monitor = requestManager.getNetwork(linkId);
        if (monitor != null) {
            return monitor.getDisplayName();
        }
        // An empty string, not null, when no monitor exists for the id.
        return "";
    }

    public void removeListener(NetworkListener listener) {
        listeners.remove(listener);
    }


    public void startNetworkListener(boolean isStartMpAcc) {
        // Set first, so that while it is true every later checkNetwork returns without notifying.
        started = isStartMpAcc;
        userDataEnabled = NetworkUtils.isMobileDataEnabled(context);
        MpAccLog.i("NetworkMonitor", "startNetworkListener"
                + " isStartMpAcc:" + isStartMpAcc + " mUserDateEnable:" + userDataEnabled);
        if (telephonyManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Any previous listener is detached with LISTEN_NONE before a new one is made, so
                // only one listener receives telephony callbacks.
                if (phoneStateListener != null) {
                    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                }
                phoneStateListener = new DataStateListener();
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE | PhoneStateListener.LISTEN_USER_MOBILE_DATA_STATE);
            }
        }
        // A new anonymous listener is built on every start, but the guard below adds it only once.
        NetworkStateManager.NetworkStateListener stateListener = new NetworkStateManager.NetworkStateListener() {
            @Override
            public void onNetworkChanged() {
                checkNetwork();
            }

            @Override
            public void onUserMobileDataAvailableChanged(boolean available) {
                MpAccLog.i("NetworkMonitor", "onUserMobileDataAvailableChanged:" + available);
                mobileDataAvailable = available;
                checkNetwork();
            }
        };
        // Guarded so repeated starts do not add a second state listener; stopAll drops it.
        if (!stateListenerAdded) {
            requestManager.addStateListener(stateListener);
            stateListenerAdded = true;
        }
        registerSimReceiver(true);
        // 注册亮屏的广播接收器
        IntentFilter screenIntentFilter = new IntentFilter();
        screenIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
        // The flag keeps repeated starts from registering the screen receiver twice.
        if (!screenReceiverRegistered) {
            context.registerReceiver(screenReceiver, screenIntentFilter);
            screenReceiverRegistered = true;
        }
    }

    public void releaseNetwork(int linkId) {
        try {
            MpAccLog.i("NetworkMonitor", "releaseNetwork:" + linkId);
            requestManager.releaseNetwork(linkId);
        } catch (Exception e) {
            e.printStackTrace();
            MpAccLog.e("NetworkMonitor", e.getMessage());
        }

    }

    public void requestMpNetwork(int links) {
        MpAccLog.i("NetworkMonitor", "requestMpNetwork" + " links:" + links);
        // Stored for the bit-0 checks in the telephony listener and the screen receiver.
        this.links = links;
        requestManager.requestMpLinks(links);
    }

    public boolean isStarted() {
        return started;
    }

    public void notifyMobileDataUnavailable() {
        for (NetworkListener listener : listeners) {
            listener.onMobileDataUnavailable();
        }

    }

    public void requestNetwork(int transport) {
        MpAccLog.d("NetworkMonitor", "requestNetwork:" + transport);
        requestManager.requestNetwork(transport);
    }

    public Network syncRequestNetwork(int transport) {
        MpAccLog.d("NetworkMonitor", "syncRequestNetwork:" + transport);
        // Returns whatever getSyncNetwork returns for the transport.
        return requestManager.getSyncNetwork(transport);
    }

    public void notifyMpNetworkAvailable() {
        for (NetworkListener listener : listeners) {
            listener.onMpNetworkAvailable();
        }
    }

    public void notifyMobileDataAvailable() {
        for (NetworkListener listener : listeners) {
            listener.onMobileDataAvailable();
        }
    }

    public void notifyMpNetworkUnavailable() {
        for (NetworkListener listener : listeners) {
            listener.onMpNetworkUnavailable();
        }
    }

    /**
     * Detaches telephony, stops the request manager, clears the flags and unregisters both
     * receivers. started is left as is. If a step throws, it is logged and the steps after it are
     * skipped.
     */
    public void stopNetworkListener() {
        try {
            if (phoneStateListener != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
            requestManager.stopAll();
            stateListenerAdded = false;
            // Cleared so that a later start begins with mobile reported as unavailable until a
            // callback says otherwise.
            mobileDataAvailable = false;
            registerSimReceiver(false);
            if (screenReceiverRegistered) {
                context.unregisterReceiver(screenReceiver);
                screenReceiverRegistered = false;
            }
        } catch (Exception e) {
            MpAccLog.e("NetworkMonitor", e.getMessage());
        }
    }

    public class DataStateListener extends PhoneStateListener {
        public DataStateListener() {
        }

        @Override
        public void onDataConnectionStateChanged(int state) {
            MpAccLog.i("NetworkMonitor", "onDataConnectionStateChanged state: " + state);
            super.onDataConnectionStateChanged(state);
            // Acts only when data disconnects and bit 0 of links is set; for example, links 2
            // gives 2 & 1 = 0 and nothing happens.
            if (state == TelephonyManager.DATA_DISCONNECTED && (links & 1) == 1) {
                MultipathCore.apply(0, false, null, null);
                requestManager.getNetwork(ConnectivityManager.TYPE_MOBILE);
                requestManager.releaseNetwork(ConnectivityManager.TYPE_MOBILE);
                // The mobile network is requested again right away only when the screen is on;
                // otherwise ScreenReceiver requests it at the next screen-on.
                boolean isScreenOn = powerManager.isScreenOn();
                MpAccLog.i("NetworkMonitor", "isScreenOn:" + isScreenOn);
                if (isScreenOn) {
                    requestManager.requestNetwork(ConnectivityManager.TYPE_MOBILE);
                }
            }
        }

        @Override
        public void onUserMobileDataStateChanged(boolean enabled) {
            // Mobile counts as available only when the user toggle is on and this check also
            // returns true.
            boolean mIsMobileDataEnabled = NetworkUtils.hasActiveSimWithMobileData(context);
            MpAccLog.i("NetworkMonitor", "onUserMobileDataStateChanged: " + enabled + " isMobileDataAvailable:" + mIsMobileDataEnabled);
            super.onUserMobileDataStateChanged(enabled);
            userDataEnabled = enabled;
            mobileDataAvailable = enabled && mIsMobileDataEnabled;
            checkNetwork();
        }
    }

    public class ScreenReceiver extends BroadcastReceiver {
        public ScreenReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            MpAccLog.i("NetworkMonitor", "ScreenBroadcastReceiver:" + action);
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                // Re-requests the mobile network on screen-on only when bit 0 of links is set.
                if ((links & 1) == 1) {
                    requestNetwork(ConnectivityManager.TYPE_MOBILE);
                }
            }
        }
    }

    // SIM 卡状态接收器
    public class SimStateReceiver extends BroadcastReceiver {
        public SimStateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("android.intent.action.SIM_STATE_CHANGED".equals(action)) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                int simState = telephonyManager.getSimState();
                // 此代码块可能在插入或拔出 SIM 卡时执行
                MpAccLog.i("NetworkMonitor", "ACTION_SIM_STATE_CHANGED STATE:" + simState);
                // Any SIM state other than READY makes mobile unavailable; READY restores the last
                // user data toggle.
                if (simState != TelephonyManager.SIM_STATE_READY) {
                    mobileDataAvailable = false;
                } else {
                    mobileDataAvailable = userDataEnabled;
                }
                checkNetwork();
            }
        }
    }

    /**
     * checkNetwork calls exactly one of these four on every listener, unless started is true.
     */
    public interface NetworkListener {
        public void onMpNetworkAvailable();

        public void onMpNetworkUnavailable();

        public void onMobileDataAvailable();

        public void onMobileDataUnavailable();
    }
}
