/*
 * Runs an Android VPN service that reads its settings from the starting intent, loads a native
 * library, optionally registers, sets up routes and per-app rules, starts the multipath core and
 * then opens either a tun interface or a local SOCKS server. onStartCommand does the quick
 * synchronous setup and hands the slow work to establishVpn on a cached thread pool. Outcomes
 * arrive through the listener installed by setStatusListener, which updates the shared fields
 * accelerated, established, errorCode and statusMessage. CallbackBinder replays those fields to
 * clients that register later. Unbinding with the service's own action or the system VPN action
 * runs cleanup, which closes the interface and tears down the core, plugins and foreground state.
 */
package com.android.linkboost.multi.acc.service;

import BrileRa.DebugProfile;
import BrileRa.Profile;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.linkboost.multi.AccCallback2;
import com.android.linkboost.multi.AccEventNotifier;
import com.android.linkboost.multi.AccFileCleaner;
import com.android.linkboost.multi.AccSharedPrefs;
import com.android.linkboost.multi.CongestionController;
import com.android.linkboost.multi.DataFormatUtil;
import com.android.linkboost.multi.DeviceUtils2;
import com.android.linkboost.multi.ForegroundUtil;
import com.android.linkboost.multi.IVpnService;
import com.android.linkboost.multi.LoadUtil;
import com.android.linkboost.multi.MpAccErrorCode;
import com.android.linkboost.multi.MpNetworkPlugin;
import com.android.linkboost.multi.MultipathCore;
import com.android.linkboost.multi.NetworkMonitor2;
import com.android.linkboost.multi.PluginFactory;
import com.android.linkboost.multi.PriorityInfo;
import com.android.linkboost.multi.log.MpAccLog;
import com.android.linkboost.multi.register.MpAccRegister;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Lifecycle: onCreate builds the helpers, onStartCommand configures and starts acceleration, and
 * onUnbind ends it through cleanup; the public fields below are written by the worker and listener
 * threads and read by the binder.
 */
public class MpAccVpnService extends VpnService {
    private static final String TAG = "MpAccVpnService";

    /**
     * Becomes true once an outcome is known, either from the status listener or from several early
     * returns in establishVpn; registerCallback replays a result only while this is true.
     */
    public boolean accelerated = false;
    /**
     * Set only by onRevoke; onUnbind uses it to report STATUS_REVOKED instead of STATUS_ERROR.
     */
    public boolean revoked = false;
    /**
     * Stays -1 until a result is stored; 0 from the status listener means success, and cleanup
     * calls MultipathCore.disconnect only in that case.
     */
    public int errorCode = -1;
    public String statusMessage = "";
    /**
     * True only after the status listener reports code 0; it is set back to false on every
     * reported failure.
     */
    public boolean established;
    /**
     * Keeps onStartCommand's setup from running twice at once; it is cleared at the end of every
     * onStartCommand and again in stopServices.
     */
    public final AtomicBoolean starting = new AtomicBoolean(false);
    /**
     * Runs establishVpn and the asynchronous part of stopServices off the calling thread.
     */
    public final Executor executor = Executors.newCachedThreadPool();
    public final CallbackBinder binder = new CallbackBinder();
    /**
     * Holds the tun descriptor from builder.establish(); cleanup closes it and sets it back to
     * null.
     */
    public ParcelFileDescriptor vpnInterface = null;
    /**
     * Filled only from the white list; it is passed to every success and failure notification and
     * counts toward the empty-configuration check.
     */
    public final ArrayList<String> allowedApps = new ArrayList<>();

    /**
     * Static, so a non-empty "dns" extra replaces it for later service instances in the same
     * process as well.
     */
    public static String dnsServer = "119.29.29.29";
    public CongestionController connectionManager;
    public NetworkMonitor2 tunnelManager;
    /**
     * Replaced by the intent's list, which can be null; null or empty skips plugin startup.
     */
    public ArrayList<String> pluginClassNames = new ArrayList<>();
    /**
     * Created only when plugin names are given; stopServices releases each entry and clears the
     * list.
     */
    public ArrayList<MpNetworkPlugin> plugins;

    /**
     * Sent with success notifications; it comes from the acc_node_ip extra or, when that is empty,
     * from the registration's public address.
     */
    public String remoteAddr;

    public int remotePort;

    /**
     * When true, establishVpn skips route setup and the tun interface and starts a loopback SOCKS
     * server instead; stopServices then calls stopSocks rather than stopVpn.
     */
    public boolean socksEnable;

    private void setAccelerated(boolean accelerated) {
        this.accelerated = accelerated;
    }

    private void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    private void setEstablished(boolean established) {
        this.established = established;
    }

    private void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MpAccLog.i(TAG, "onStartCommand");
        // Only one caller can win the compare-and-set, and a start that arrives after a successful
        // connection only logs the warning.
        if (starting.compareAndSet(false, true) && !established) {
            try {
                // Library loading and core init run before everything else; an exception here or
                // in any later step skips the rest and is reported as ESTABLISH_VPN_EXCEPTION.
                LoadUtil.loadDynamicSo(this, intent.getStringExtra("dynamic_so"));
                new MultipathCore().init();
                MpAccLog.setLogLevel(intent.getIntExtra("log_level", Log.INFO));
                MpAccLog.initLogService();
                // The listener is installed before establishVpn is queued, so protect and status
                // calls from the core are handled by this instance.
                setStatusListener();
                // These static registration settings are read later by MpAccRegister.register in
                // establishVpn; the defaults are foreground 1, env 0 and timeout 10.
                MpAccRegister.startForeground = intent.getIntExtra("start_foreground", 1);
                MpAccRegister.env = intent.getIntExtra("reg_env", 0);
                MpAccRegister.timeout = intent.getLongExtra("timeout", 10);
                MpAccRegister.uuid = intent.getStringExtra("uuid");
                MpAccRegister.dataKey = intent.getStringExtra("data_key");

                // This returns as soon as establishVpn is queued, so the foreground start below
                // runs before registration or the connection has finished.
                configureFromIntent(intent);
                // 创建服务前台服务
                ForegroundUtil.startForeground(this, "com.example.vpn", "mpacc");
            } catch (Exception e) {
                e.printStackTrace();
                // A null intent also ends up here, because it fails at the first extra read.
                setErrorCode(MpAccErrorCode.ESTABLISH_VPN_EXCEPTION.getValue());
                AccEventNotifier.notifyOnAccFailed(allowedApps, errorCode, e.getMessage());
            }
        } else {
            MpAccLog.w(TAG, "onStartCommand: vpn has established");
        }
        // This covers only the synchronous section; establishVpn may still be running on the
        // executor after the flag is cleared.
        starting.set(false);
        // START_NOT_STICKY stops the system from recreating the service with a null intent after
        // it is killed.
        return Service.START_NOT_STICKY;
    }


    /**
     * Reads every extra, applies the app lists to a new Builder, maps the acceleration mode, and
     * queues establishVpn with all the captured values.
     */
    public final void configureFromIntent(Intent intent) {
        final Builder builder = new Builder();
        StringBuffer addressNames = new StringBuffer();
        ArrayList<String> blackList = null;
        ArrayList<String> whiteList = null;
        // If either list cannot be read, the error is only logged and the list stays null, which
        // means no per-app filtering for that list.
        try {
            blackList = intent.getStringArrayListExtra("acc_black_list");
            whiteList = intent.getStringArrayListExtra("acc_white_list");
        } catch (Exception e) {
            MpAccLog.e(TAG, e.getMessage());
        }

        // AtomicInteger lets the forEach lambdas in establishVpn increment these counters.
        AtomicInteger routeCount = new AtomicInteger();
        AtomicInteger appCount = new AtomicInteger();
        String ip = intent.getStringExtra("acc_node_ip");
        int port = intent.getIntExtra("acc_node_port", -1);
        int accMode = intent.getIntExtra("acc_mode", -1);
        int congestionMode = intent.getIntExtra("interval", 1);
        int ipMode = intent.getIntExtra("ip_mode", 0);
        int serviceMode = intent.getIntExtra("SERVER_MODE", 0);
        // Defaults for missing extras: acc_mode -1 means no mode, both ports -1 mean unset,
        // interval is 1 and congestion_type is 0.
        boolean log_enable = intent.getBooleanExtra("log_enable", true);

        boolean tcpDirect = intent.getBooleanExtra("tcp_direct", false);
        boolean udpDirect = intent.getBooleanExtra("udp_direct", false);
        boolean enableNR = intent.getBooleanExtra("flowSecret_type", true);
        boolean allowBypass = intent.getBooleanExtra("allow_bypass", false);
        int congestionSelect = intent.getIntExtra("congestion_type", 0);
        ArrayList accRuleList = intent.getParcelableArrayListExtra("acc_rule");
        pluginClassNames = intent.getStringArrayListExtra("plugin_Class_Name");
        socksEnable = intent.getBooleanExtra("socks_enable", false);
        int socksPort = intent.getIntExtra("socks_port", -1);
        String dns = intent.getStringExtra("dns");

        MpAccLog.setLogEnable(log_enable);

        // A missing extra gives null; a value that is not a HashMap throws ClassCastException,
        // which onStartCommand catches and reports.
        HashMap addressList = (HashMap) intent.getSerializableExtra("route_ip_list");
        HashMap priorityMap = (HashMap) intent.getSerializableExtra("Priority");
        Bundle bundle = intent.getBundleExtra("config_bundle");

        // The white list wins over the black list; VpnService.Builder rejects mixing allowed and
        // disallowed apps, so only one is ever applied.
        if (whiteList != null && whiteList.size() > 0) {
            for (final String packageName : whiteList) {
                try {
                    addressNames.append("whiteApp").append(":").append(packageName).append(" ");
                    // An uninstalled package throws before it is added to allowedApps, but
                    // addressNames already records it for the error text.
                    builder.addAllowedApplication(packageName);
                    allowedApps.add(packageName);
                    MpAccLog.i(TAG, "establishVpn addAllowedApplication:" + packageName);
                } catch (PackageManager.NameNotFoundException e) {
                    MpAccLog.e(TAG, "establishVpn: " + e);
                }
            }
        } else if (blackList != null && blackList.size() > 0) {
            for (final String packageName : blackList) {
                try {
                    addressNames.append("blackApp").append(":").append(packageName).append(" ");
                    builder.addDisallowedApplication(packageName);
                    // Each blacklisted app that is accepted is counted, so a black list alone also
                    // passes the empty-configuration check.
                    routeCount.getAndIncrement();
                } catch (PackageManager.NameNotFoundException e) {
                    MpAccLog.e(TAG, "establishVpn: " + e);
                }
            }
        }
        //转换加速模式
        int mappedMode = accMode;
        // Example: acc_mode 2 becomes 6, 1 becomes 10 and 3 becomes 8, while any other value,
        // including -1, passes through unchanged; no value is remapped twice.
        if (mappedMode == 2) {
            mappedMode = 6;
        }

        if (mappedMode == 1) {
            mappedMode = 10;
        }

        if (mappedMode == 3) {
            mappedMode = 8;
        }

        // The mapped mode is copied into an effectively final local so the lambda can capture it;
        // the lambda then runs establishVpn on the executor.
        int finalIpMode = mappedMode;
        Gson gson = new Gson();


        //建立 VPN 连接
        executor.execute(() -> establishVpn(serviceMode, accMode, ipMode, appCount, builder, addressList, addressNames, routeCount, intent, ip, port, finalIpMode, bundle, tcpDirect, udpDirect, congestionSelect, allowBypass, enableNR, priorityMap, gson, accRuleList, dns, congestionMode, socksPort));
    }

    /**
     * Runs on the executor in this order: registration, routes and the empty check, network
     * requests, Profile assembly, plugins, core start, then tun or SOCKS; each failure notifies
     * clients and returns early.
     */
    private void establishVpn(int serviceMode, int accMode, int ipMode, AtomicInteger routeCount, Builder builder, HashMap addressList, StringBuffer addressNames, AtomicInteger appCount, Intent intent, String ip, int port, int finalIpMode, Bundle bundle, boolean tcpDirect, boolean udpDirect, int congestionSelect, boolean allowBypass, boolean enableNR,
                               HashMap priorityMap, Gson gson, ArrayList accRuleList, String dns, int interval, int socksPort) {
        // Keeps the mapped acceleration mode that setMode uses further down.
        int mode = finalIpMode;
        try {
            //注册
            if (serviceMode == 0) {
                // Registration happens only when SERVER_MODE is 0, which is the default; it uses
                // the static settings stored in onStartCommand.
                int code = MpAccRegister.register(this, accMode);
                // The code and message are stored and accelerated is set, so a client that
                // registers later still receives this failure.
                if (code != MpAccRegister.successCode) {
                    setErrorCode(code);
                    setStatusMessage("registration failed");
                    AccEventNotifier.notifyOnAccFailed(allowedApps, code, "registration failed");
                    setAccelerated(true);
                    return;
                }
            }
            // In SOCKS mode, routes and the empty-configuration check are skipped entirely.
            if (!socksEnable) {
                if (ipMode == 1) {
                    try {
                        String addrStr = AccFileCleaner.readFile(this, "IPLib.txt");
                        String[] ipArray = addrStr.split("\n");
                        for (String address : ipArray) {
                            String addrStrNew = address.split("/")[0];
                            int prefix = Integer.parseInt(address.split("/")[1]);
                            routeCount.getAndIncrement();
                            builder.addRoute(addrStrNew, prefix);
                        }
                        MpAccLog.i(TAG, "establishVpn: addRoute ip lib success");
                    } catch (Exception e) {
                        MpAccLog.e(TAG, "establishVpn:" + e);
                        e.printStackTrace();
                    }
                    if (addressList != null && addressList.size() > 0) {
                        // Entries with an empty address or a prefix of -1 are skipped; keys must
                        // be String and values Integer, or the outer catch reports the cast error.
                        addressList.forEach((address, prefix) -> {
                            if (!TextUtils.isEmpty((String) address) && (Integer) prefix != -1) {
                                MpAccLog.i(TAG, "establishVpn: addRoute address:" + address + " prefix:" + prefix);
                                routeCount.getAndIncrement();
                                builder.addRoute((String) address, (Integer) prefix);
                            }
                        });
                    }
                } else {
                    if (addressList != null && addressList.size() > 0) {
                        addressList.forEach((address, prefix) -> {
                            if (!TextUtils.isEmpty((String) address) && (Integer) prefix != -1) {
                                MpAccLog.i(TAG, "establishVpn: addRoute address:" + address + " prefix:" + prefix);
                                addressNames.append("routeIp").append(":").append(address).append(" ");
                                routeCount.getAndIncrement();
                                builder.addRoute((String) address, (Integer) prefix);
                            }
                            // This runs once for every map entry, including skipped ones, and adds
                            // each address in MpAccRegister.detectAddrs as a /32 host route.
                            for (String addr : MpAccRegister.detectAddrs) {
                                MpAccLog.i(TAG, "establishVpn: addRoute address:" + addr + " prefix:" + 32);
                                builder.addRoute(addr, 32);
                            }
                        });
                        MpAccLog.i(TAG, "establishVpn: addRoute address success");
                    } else {
                        MpAccLog.i(TAG, "establishVpn: add default ip route");
                        builder.addRoute("0.0.0.0", 0);
                    }
                }
                // Fails when there are no white-listed apps and both counters, which hold
                // blacklisted apps and added routes, are zero.
                if (allowedApps.size() == 0 && appCount.get() == 0 && routeCount.get() == 0) {
                    //加速地址为空
                    setErrorCode(MpAccErrorCode.INVALID_PACKAGE_NAME.getValue());
                    AccEventNotifier.notifyOnAccFailed(allowedApps, errorCode, "establishVpn:invalid acceleration address:" + addressNames);
                    setEstablished(false);
                    setAccelerated(true);
                    MpAccLog.e(TAG, "establishVpn:invalid acceleration address");
                    return;
                }
            }

            // acc_links defaults to 3; tunnelManager is set in onCreate.
            int links = intent.getIntExtra("acc_links", 3);
            tunnelManager.requestMpNetwork(links);
            Profile profile = new Profile();
            DebugProfile debugProfile = new DebugProfile();
            int port2;
            String ip2;
            this.remoteAddr = ip;
            this.remotePort = port;
            // An empty node IP falls back to the registration's public address, and its port
            // replaces the intent's port as well.
            if (TextUtils.isEmpty(ip)) {
                ip2 = MpAccRegister.publicIp;
                ip = ip2;
                port2 = MpAccRegister.publicPort;
                port = port2;
                this.remoteAddr = MpAccRegister.publicIp;
                this.remotePort = MpAccRegister.publicPort;
            }
            String accessIp = MpAccRegister.accessIp;

            // The remote address goes into the Profile only when both parts are known; for
            // example, an IP given with no port (-1) leaves it unset.
            if (!TextUtils.isEmpty(ip) && port != -1) {
                profile.setRemoteAddr(ip);
                profile.setPort(port);
            }

            // A value of -1 can only come from a missing acc_mode extra, and in that case no mode
            // is set.
            if (finalIpMode != -1) {
                profile.setMode(mode);
            }
            // Known keys are copied into the Profile and then removed, so that only the remaining
            // keys become the JSON extend config; this changes the intent's own Bundle.
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    if (key.equals("server_domain")) {
                        profile.setServerName(bundle.getString(key));
                    }
                    if (key.equals("allow_Private")) {
                        profile.setAllowPrivate(bundle.getBoolean(key));
                    }
                    if (key.equals("key_id")) {
                        profile.setKeyID(bundle.getString(key));
                    }
                    if (key.equals("cipher_text")) {
                        profile.setCipherText(bundle.getString(key));
                    }
                    if (key.equals("signature")) {
                        profile.setSignature(bundle.getString(key));
                    }
                }
                bundle.remove("server_domain");
                bundle.remove("allow_Private");
                bundle.remove("key_id");
                bundle.remove("cipher_text");
                bundle.remove("signature");
                debugProfile.setExtendConfig(DataFormatUtil.bundleToJson(bundle));
            }

            // The token is sent only in registration mode and only when registration produced an
            // access value.
            if (serviceMode == 0 && !TextUtils.isEmpty(accessIp)) {
                profile.setToken(accessIp);
            }
            profile.setTcpDirect(tcpDirect);
            profile.setUdpDirect(udpDirect);
            profile.setServiceMode(serviceMode);
            // congestion_type -1 leaves the Profile's congestion mode unset.
            if (congestionSelect != -1) {
                profile.setCongestionMode(congestionSelect);
            }
            if (allowBypass) {
                MpAccLog.i(TAG, "establishVpn: allowBypass");
                // Lets apps choose a network outside this VPN.
                builder.allowBypass();
            }

            // flowSecret_type true (the default) gives mode 0, and false gives 1.
            profile.setEncryptionMode(enableNR ? 0L : 1L);
            // Each Integer-to-Integer entry becomes a PriorityInfo under the same key; for
            // example, {1→2} becomes a JSON object whose key "1" holds a PriorityInfo with
            // priority 2, since Gson writes map keys as strings.
            if (priorityMap != null && priorityMap.size() > 0) {
                HashMap<Integer, PriorityInfo> priorityInfos = new HashMap<>();
                priorityMap.forEach((k, v) -> {
                    PriorityInfo priorityInfo = new PriorityInfo();
                    priorityInfo.setPriority((Integer) v);
                    priorityInfos.put((Integer) k, priorityInfo);
                });
                String result = gson.toJson(priorityInfos);
                MpAccLog.i(TAG, "priorityJson:" + result);
                profile.setAggregatedIfaces(result);
            }

            if (accRuleList != null && accRuleList.size() > 0) {
                MpAccLog.i(TAG, "add accRules:" + accRuleList);
                // Rules are passed to the core before MultipathCore.start.
                MultipathCore.addAccRules(accRuleList);
            }

            if (!TextUtils.isEmpty(dns)) {
                MpAccLog.i(TAG, "setDns:" + dns);
                dnsServer = dns;
            }

            if (connectionManager != null) {
                // connectionManager is created in onCreate, so it is normally present here.
                connectionManager.setInterval(interval);
            }

            //启动插件
            if (pluginClassNames != null && pluginClassNames.size() > 0) {
                plugins = new ArrayList<>();
                // A null plugin stops everything before the core starts; plugins created earlier
                // stay in the list, and stopServices releases them.
                for (String className : pluginClassNames) {
                    MpNetworkPlugin mpNetworkPlugin = PluginFactory.createMpNetworkPlugin(className, this);
                    if (mpNetworkPlugin == null) {
                        AccEventNotifier.notifyOnAccFailed(allowedApps, MpAccErrorCode.INVALID_REFLECT_OBJECT.getValue(), "Invalid reflection object");
                        return;
                    }
                    plugins.add(mpNetworkPlugin);
                    mpNetworkPlugin.requestNetwork();
                }
            }

            //探测握手
            profile.setEnableMultipathHandshake(true);
            // A false result sends no notification from this method.
            boolean connectResult = MultipathCore.start(profile, debugProfile);

            if (connectResult) {
                if (socksEnable) {
                    MultipathCore.startSocksServer("127.0.0.1:" + socksPort);
                    setAccelerated(true);
                    return;
                }
                // The session label is the app name, and the interface address and MTU match the
                // values given to startTun below.
                builder.setSession(DeviceUtils2.getAppName(this)).addAddress("10.0.0.1", 30).addDnsServer(dnsServer).setMtu(1500);
                vpnInterface = builder.establish();
                // Without an interface nothing reaches the core, so the failure is stored and
                // reported in the same way as the other early returns.
                if (vpnInterface == null) {
                    MpAccLog.e(TAG, "establishVpn: vpnInterface is null");
                    setErrorCode(MpAccErrorCode.VPN_INTERFACE_NULL_POINT.getValue());
                    AccEventNotifier.notifyOnAccFailed(allowedApps, errorCode, "establishVpn: vpnInterface is null");
                    setEstablished(false);
                    setAccelerated(true);
                    return;
                }
                MpAccLog.i(TAG, "initVpnService: " + vpnInterface);
                // Only the raw fd goes to the core; vpnInterface keeps the descriptor open until
                // cleanup closes it.
                MultipathCore.startTun(vpnInterface.getFd(), 1500, "10.0.0.1/30");
            }
        } catch (Exception e) {
            // Exceptions here leave accelerated unchanged.
            MpAccLog.e(TAG, e.getMessage());
            setErrorCode(MpAccErrorCode.ESTABLISH_VPN_EXCEPTION.getValue());
            AccEventNotifier.notifyOnAccFailed(allowedApps, errorCode, e.getMessage());
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        MpAccLog.i(TAG, "onCreate");
        // Creating the helpers in onCreate ensures connectionManager and tunnelManager exist
        // before onStartCommand queues establishVpn.
        initServices();
    }

    public final void initServices() {
        // Preferences are set up first; the log callback forwards log output to AccEventNotifier.
        AccSharedPrefs.init(this);
        connectionManager = new CongestionController();
        tunnelManager = NetworkMonitor2.getInstance(this);
        MpAccLog.setLogInfoCallback(AccEventNotifier::onLogInfo);
    }

    @Override
    public void onDestroy() {
        // Only logs; the teardown happens in cleanup, which onUnbind calls.
        MpAccLog.i(TAG, "onDestroy");
        super.onDestroy();
    }


    @Override
    public IBinder onBind(Intent intent) {
        MpAccLog.i(TAG, "onBind:" + intent.getAction());
        // Only binds with this action receive the callback binder. Any other action, including the
        // system's VpnService bind, is handled by VpnService.
        return Objects.equals(intent.getAction(), "com.android.mpaccvpn") ? binder : super.onBind(intent);
    }

    @Override
    public void onRevoke() {
        MpAccLog.i(TAG, "onRevoke: ");
        // Recorded before super.onRevoke so that a later onUnbind reports STATUS_REVOKED.
        revoked = true;
        super.onRevoke();
    }


    @Override
    public boolean onUnbind(Intent intent) {
        MpAccLog.i(TAG, "onUnbind:" + intent.getAction());
        // Example: the "com.android.mpaccvpn" action reports DISCONNECTED; any other action
        // reports REVOKED if onRevoke ran, and ERROR otherwise.
        AccEventNotifier.notifyStatus(0, intent.getAction().equals("com.android.mpaccvpn") ? Status2.STATUS_DISCONNECTED : (revoked ? Status2.STATUS_REVOKED : Status2.STATUS_ERROR), intent.getAction());
        // Only these two actions tear the service down; other actions just report their status.
        if (intent.getAction().equals("com.android.mpaccvpn") || intent.getAction().equals(VpnService.SERVICE_INTERFACE)) {
            cleanup();
        }
        return super.onUnbind(intent);
    }

    /**
     * Stops the network listener and the core, clears starting and all callbacks, leaves the
     * foreground, and then stops SOCKS or the VPN and releases plugins on the executor.
     */
    public final void stopServices() {
        MpAccLog.i(TAG, "closeResources");
        try {
            stopServicesInternal();
            starting.set(false);
            // Once this is cleared, later events are no longer delivered to clients that
            // registered before.
            AccEventNotifier.callbacks.clear();
            stopForeground(true);
            executor.execute(() -> {
                if (socksEnable) {
                    MultipathCore.stopSocks();
                } else {
                    MultipathCore.stopVpn();
                }
                MpAccLog.i(TAG, "closeResources success");
                if (plugins != null) {
                    for (MpNetworkPlugin plugin : plugins) {
                        plugin.releaseNetwork();
                    }
                    plugins.clear();
                }
            });
            // Runs on the calling thread right after queueing, without waiting for the queued task
            // to finish.
            MultipathCore.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void cleanup() {
        // The initial value -1 and any failure code skip the disconnect.
        if (errorCode == 0) {
            MultipathCore.disconnect();
        }

        if (vpnInterface != null) {
            try {
                vpnInterface.close();
                // Setting the field to null keeps the descriptor from being closed a second time.
                vpnInterface = null;
                MpAccLog.i(TAG, "close vpnInterface fd success");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        closeResources();
        // Stops the service after its resources are released, then releases the notifier last.
        stopSelf();
        AccEventNotifier.release();
    }

    private void closeResources() {
        stopServices();
    }

    /**
     * Binder given to clients that bind with "com.android.mpaccvpn"; it manages callbacks and
     * switches direct mode at runtime.
     */
    public class CallbackBinder extends IVpnService.Stub {
        @Override
        public void registerCallback(AccCallback2 callback) throws RemoteException {
            // Registration happens before the null check, and replay happens only after it.
            AccEventNotifier.registerCallback(callback);
            MpAccLog.i(TAG, "registerCallback");
            if (callback == null) {
                return;
            }
            // Replays the stored outcome to a client that registers late: success plus CONNECTED
            // when established, and the stored failure otherwise.
            if (accelerated) {
                if (established) {
                    MpAccLog.i(TAG, "[registerCallback]notifyOnAccSuccess");
                    AccEventNotifier.notifyOnAccSuccess(allowedApps, MultipathCore.getAccInfo(), remoteAddr, remotePort);
                    AccEventNotifier.notifyStatus(1, Status2.STATUS_CONNECTED, "");
                } else {
                    AccEventNotifier.notifyOnAccFailed(allowedApps, errorCode, statusMessage);
                }
            }
        }

        @Override
        public void unregisterCallback(AccCallback2 callback) throws RemoteException {
            AccEventNotifier.unregisterCallback(callback);
        }

        @Override
        public boolean prepareVpnState(boolean direct, int links) throws RemoteException {
            MpAccLog.i(TAG, "updateUDPDirect direct:" + direct + " links:" + links);
            if (!direct) {
                tunnelManager.requestMpNetwork(links);
            }
            return MultipathCore.setUdpDirect(direct);
        }

        @Override
        public boolean applyVpnState(boolean direct, int links) throws RemoteException {
            MpAccLog.i(TAG, "updateTCPDirect direct:" + direct + " links:" + links);
            if (!direct) {
                tunnelManager.requestMpNetwork(links);
            }
            return MultipathCore.setTcpDirect(direct);
        }
    }

    /**
     * Stops network monitoring before the core shuts down.
     */
    public final void stopServicesInternal() {
        // 停止网络监听
        NetworkMonitor2.getInstance(this).stopNetworkListener();
        MultipathCore.shutdown();
    }

    /**
     * Starts network monitoring and routes the core's callbacks to this service; onStartCommand
     * calls it before establishVpn is queued.
     */
    public final void setStatusListener() {
        NetworkMonitor2.getInstance(this).startNetworkListener(true);
        MultipathCore.setCallback(new MultipathCore.StatusListener() {
            @Override
            public boolean protectFd(int fd) {
                MpAccLog.i(TAG, "fileDescriptorCallback:" + fd);
                // VpnService.protect keeps the core's own socket out of the tunnel, so its traffic
                // does not loop back through the VPN.
                return protect(fd);
            }

            @Override
            public boolean status(long code, String replaceHead) {
                accelerated = true;
                setErrorCode((int) code);
                setStatusMessage(replaceHead);
                MpAccLog.i(TAG, "status: " + errorCode);
                if (errorCode != 0) {
                    setEstablished(false);
                    AccEventNotifier.notifyOnAccFailed(allowedApps, errorCode, statusMessage);
                } else {
                    setEstablished(true);
                    String result = MultipathCore.getAccInfo();
                    MpAccLog.i(TAG, "[status]notifyOnAccSuccess:" + result);
                    AccEventNotifier.notifyOnAccSuccess(allowedApps, result, remoteAddr, remotePort);
                    AccEventNotifier.notifyStatus(1, Status2.STATUS_CONNECTED, "");
                }
                // Always returns false.
                return false;
            }
        });
    }

    /**
     * Status values sent through AccEventNotifier.notifyStatus.
     */
    public static class Status2 {

        public static int STATUS_CONNECTED = 0;

        public static int STATUS_DISCONNECTED = 1;

        public static int STATUS_ERROR = 2;
        /**
         * System has revoked vpn access.
         */
        public static int STATUS_REVOKED = 3;

    }

}
