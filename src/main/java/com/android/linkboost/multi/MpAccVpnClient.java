/*
 * Starts, binds to and stops MpAccVpnService, then follows its state through binder callbacks.
 * startVpn records the AccConfig, sets startPending and builds the service Intent on a background
 * executor, then starts and binds the service. onServiceConnected either registers
 * VpnServiceCallback or, if stopVpn cleared startPending in the meantime, reports cancellation and
 * stops again. vpnStatus, udpAccStatus, vpnKeepAlive, accLinks and pathDetails are shared between
 * caller threads, the executor and binder callbacks, and the session statistics in statsStore are
 * reported when the VPN stops or, in keep-alive mode, when UDP acceleration is switched back on.
 */
package com.android.linkboost.multi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.linkboost.multi.acc.service.MpAccVpnService;
import com.android.linkboost.multi.log.MpAccLog;
import com.android.linkboost.multi.register.MpAccRegister;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public class MpAccVpnClient {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    public static volatile MpAccVpnClient instance;
    /**
     * Static and written only from onVpnStatusChanged and onServiceDisconnected;
     * onServiceDisconnected reads 1 as running and resets it to 0.
     */
    public static int vpnStatus;
    public final Context context;
    public final VpnServiceConnection serviceConnection = new VpnServiceConnection();
    public final VpnServiceCallback serviceCallback = new VpnServiceCallback();
    public final SummaryInfoController statsStore;
    public final Executor executor;
    public AccConfig accConfig = new AccConfig();
    /**
     * startVpn sets this and stopVpn clears it; onServiceConnected reads and clears it in one
     * atomic step, which is how a stop issued while the service is still starting is detected.
     */
    public final AtomicBoolean startPending;
    public ArrayList<String> whiteList;
    /**
     * Guarded by its own monitor. It holds at most 20 entries, one per path type, and each entry
     * carries running totals and peaks across updates.
     */
    public final List<PathDetail> pathDetails = new ArrayList<>();
    public IVpnService vpnService;
    /**
     * Stops startVpn from binding twice. stopVpn unbinds only while this is true.
     */
    public boolean serviceBound = false;
    /**
     * Comma-joined node keys after startVpn; onAccSuccess later replaces it with the single
     * gateway address.
     */
    public String accNodeIp = "";
    /**
     * -1 until startVpn or onAccSuccess sets it; with several nodes it is the port of the last key
     * iterated.
     */
    public int accNodePort = -1;
    public VpnStatusListener listener;
    public long accStartTime;
    public boolean vpnKeepAlive = false; // vpn常开
    /**
     * 0 when the last applied switch value was true and 1 when false; startVpn seeds it from
     * getUDPDirect with the same mapping.
     */
    public int udpAccStatus = 0; // 0: true 1: false
    public String probeAddrs;
    /**
     * Replaced by startVpn and by every applyAccSwitch call, even a call that fails.
     */
    public int accLinks = 3;

    public boolean hasPlugins = false;

    public MpAccVpnClient(Context context) {
        this.context = context;
        statsStore = SummaryInfoController.getInstance(context);
        // Runs startVpn's setup and onAccFail's follow-up work, so neither the caller nor the
        // binder thread blocks on it.
        executor = java.util.concurrent.Executors.newCachedThreadPool();
        startPending = new AtomicBoolean(false);
    }

    /**
     * The Context from the first call is kept for the life of the singleton; contexts passed later
     * are ignored.
     */
    public static MpAccVpnClient getInstance(Context context) {
        if (instance == null) {
            synchronized (MpAccVpnClient.class) {
                if (instance == null) {
                    instance = new MpAccVpnClient(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns null until getInstance has created the singleton.
     */
    public static MpAccVpnClient peekInstance() {
        return instance;
    }

    /**
     * get vpn status
     *
     * @return vpn status
     */
    public static int getVpnStatus() {
        return vpnStatus;
    }

    /**
     * notify acceleration status change
     *
     * @param status acceleration status
     * @param error  error code
     */
    public final void notifyAccStatusChange(int status, int error) {
        // The global notifier is told first; the listener is optional.
        MpAccLog.i("MpAccVpnClient", "notifyAccStatusChange: " + status +"  code:" + error);
        AccResultNotifier.notifyAccStatus(status, error);
        if (listener != null) {
            listener.onAccStatusChanged(status);
        }
    }

    /**
     * Records the config and marks a start as pending, then does the rest on the executor. A null
     * config keeps the previous accConfig, reports ACC_ILLEGAL_PARAMETER and returns without
     * starting anything.
     */
    public void startVpn(AccConfig config) {
        MpAccLog.i("MpAccVpnClient", "startVpn");
        if (config != null) {
            accConfig = config;
        }
        // Set before the asynchronous work, so a stopVpn call made before the service connects
        // clears it and onServiceConnected treats the start as cancelled.
        startPending.getAndSet(true);
        Intent intent = new Intent(context, MpAccVpnService.class);
        if (null == config) {
            AccResultNotifier.notifyAccFail(new ArrayList<String>(),
                    MpAccErrorCode.ACC_ILLEGAL_PARAMETER.getValue(),
                    "Illegal acceleration parameter");
            return;
        }
        // accConfig is the same object as config at this point, because the null case has already
        // returned.
        vpnKeepAlive = accConfig.getVpnkeepAlive();
        accLinks = config.getAccLinks();
        if (listener != null) {
            listener.onAccStart();
        }

        boolean socksEnable = config.getSocksEnable();
        int socksPort = config.getSocksPort();
        // Written to static registration state before the executor runs, so the socks extras added
        // later read these values.
        MpAccRegister.useHarmony = socksEnable;
        MpAccRegister.socksPort = socksPort;
        udpAccStatus = accConfig.getUDPDirect() ? 0 : 1;
        // Only ever set to true here; a later start with no plugins leaves it unchanged.
        if (accConfig.getPluginClassNameList() != null && !accConfig.getPluginClassNameList().isEmpty()) {
            hasPlugins = true;
        }
        executor.execute(() -> {
            try {
                // A log plugin can override the log level; -1 keeps the current level.
                LogPlugin logPlugin = AccPluginManager.getInstance().getLogPlugin();
                if (logPlugin != null) {
                    logPlugin.init(MpAccRegister.env);
                    int logLevel = logPlugin.getLogLevel();
                    if (logLevel != -1) {
                        MpAccLog.setLogLevel(logLevel);
                    }
                }
                HashMap<String, Integer> routeIps = config.getRouteIps();
                HashMap<String, Integer> nodeIps = config.getAccNodes();
                accNodeIp = "";
                // Joins node keys in HashMap iteration order; for example nodes {A=1, B=2}
                // iterated A then B give accNodeIp "A,B" and accNodePort 2. With no nodes, the
                // registered public address and port are used instead.
                if (nodeIps != null && nodeIps.size() > 0) {
                    for (String key : nodeIps.keySet()) {
                        if (!TextUtils.isEmpty(accNodeIp)) {
                            accNodeIp += ",";
                        }
                        accNodeIp += key;
                        accNodePort = nodeIps.get(key);
                    }
                } else {
                    accNodeIp = MpAccRegister.publicIp;
                    accNodePort = MpAccRegister.publicPort;
                }
                whiteList = config.getWhiteList();

                // add probe addresses to route ips
                if ((config.getIpMode() == 1 || !routeIps.isEmpty()) &&
                        !TextUtils.isEmpty(probeAddrs)) {
                    try {
                        String[] addrs = probeAddrs.split(";");
                        for (String addr : addrs) {
                            // Only the part before the first colon is kept; an entry with no colon
                            // is used whole as the address.
                            String ip = addr.split(":")[0];
                            routeIps.put(ip, 32);
                        }
                    } catch (Exception e) {
                        MpAccLog.e("MpAccVpnClient", e.getMessage());
                        AccResultNotifier.notifyAccFail(config.getWhiteList(),
                                MpAccErrorCode.INVALID_SPEED_TEST_ADDRESS.getValue(),
                                "Invalid speed test ip");
                        return;
                    }
                }

                // pass the dynamic so plugin class name
                DynamicSoPlugin dynamicSoPlugin = AccPluginManager.getInstance().getDynamicSoPlugin();
                if (dynamicSoPlugin != null) {
                    // Only the class name is passed, because the service gets its settings through
                    // Intent extras.
                    intent.putExtra("dynamic_so", dynamicSoPlugin.getClass().getName());
                }

                // The same Intent is used for both startService and bindService, so the bind
                // targets the service that was just started.
                intent.putExtra("acc_node_ip", accNodeIp)
                        .putExtra("acc_node_port", accNodePort)
                        .putExtra("uuid", MpAccRegister.uuid)
                        .putExtra("data_key", MpAccRegister.dataKey)
                        .putExtra("acc_mode", config.getAccMode())
                        .putExtra("route_ip_list", routeIps)
                        .putExtra("log_level", MpAccLog.logLevel)
                        .putExtra("interval", config.getInterval())
                        .putExtra("ip_mode", config.getIpMode())
                        .putExtra("log_enable", MpAccLog.logEnable)
                        .putExtra("tcp_direct", config.getTCPDirect())
                        .putExtra("udp_direct", config.getUDPDirect())
                        .putExtra("acc_links", config.getAccLinks())
                        .putExtra("Priority", config.getPriority())
                        .putExtra("SERVER_MODE", MpAccRegister.serverMode)
                        .putExtra("start_foreground", config.isStartForeground())
                        .putExtra("dns", config.getDns())
                        .putExtra("config_bundle", config.getConfigBundle())
                        .putExtra("reg_env", MpAccRegister.env)
                        .putExtra("timeout", MpAccRegister.timeout)
                        .putStringArrayListExtra("acc_white_list", config.getWhiteList())
                        .putStringArrayListExtra("acc_black_list", config.getBlackList())
                        .putStringArrayListExtra("plugin_Class_Name", config.getPluginClassNameList())
                        .putParcelableArrayListExtra("acc_rule", config.getAccRule())
                        .putExtra("congestion_type", config.getCongestionMode())
                        .putExtra("flowSecret_type", config.getEncryption())
                        .putExtra("allow_bypass", config.isAllowBypass())
                        .setAction("com.android.mpaccvpn");

                // Socks extras are added only when socks is enabled.
                if (socksEnable) {
                    intent.putExtra("socks_port", MpAccRegister.socksPort);
                    intent.putExtra("socks_enable", true);
                }
                MpAccLog.i("MpAccVpnClient", "startVpn: startService");
                // Starting the service before binding keeps it running independently of the
                // binding, which is why stopVpn both unbinds and calls stopService.
                context.startService(intent);
                if (!serviceBound) {
                    // The result of bindService is stored, so a failed bind leaves serviceBound
                    // false and a later start tries again.
                    serviceBound = context.bindService(intent, serviceConnection,
                            Context.BIND_AUTO_CREATE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MpAccLog.e("MpAccVpnClient", e.getMessage());
                // Any failure during setup is reported with an empty IP list, and nothing is
                // started or bound after the point that failed.
                AccResultNotifier.notifyAccFail(new ArrayList<String>(),
                        MpAccErrorCode.SET_UP_VPN_SERVICE_FAILED.getValue(), e.getMessage());
            }
        });
    }

    public void setListener(VpnStatusListener listener) {
        this.listener = listener;
    }

    public void setProbeAddrs(String probeAddrs) {
        MpAccLog.i("MpAccVpnClient", "setProbeAddrs:" + probeAddrs);
        this.probeAddrs = probeAddrs;
    }

    /**
     * Uses the link count from the config rather than the current accLinks field, so a count set
     * earlier through applyAccSwitch is replaced.
     */
    public void setAccEnabled(boolean enable) {
        if (accConfig != null) {
            int accLinks = accConfig.getAccLinks();
            applyAccSwitch(enable, accLinks);
        }
    }


    public boolean sendAccSwitch(boolean prepare, int accLinks) {
        // A local copy guards against onServiceDisconnected nulling the field between the check
        // and the call. Unlike applyAccSwitch, this updates no local state or statistics.
        IVpnService service = vpnService;
        if (service == null) {
            return false;
        }
        try {
            return service.applyVpnState(prepare, accLinks);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Ends the acceleration of UDP while the VPN stays up (keep-alive mode): direct true sends UDP
     * straight out, as applyAccSwitch does.
     */
    public boolean stopAcc(boolean direct) {
        // Keeps the current link count and only changes the switch value.
        return applyAccSwitch(direct, accLinks);
    }

    public void clearPathDetails() {
        synchronized (pathDetails) {
            pathDetails.clear();
        }
    }


    /**
     * Returns false when no service is connected or the remote call throws. On success in
     * keep-alive mode it times the period spent at status 1: a false switch at t=1000 sets start
     * 1000, and a true switch at t=6000 sets end 6000, connectTime 5000, and reports.
     */
    public boolean applyAccSwitch(boolean prepare, int accLinks) {
        // Stored before the service check, so the value is kept even when the call cannot be made.
        this.accLinks = accLinks;
        if (vpnService != null) {
            try {
                boolean applySuccess = vpnService.prepareVpnState(prepare, accLinks);
                if (applySuccess) {
                    SummaryInfo summary = statsStore.getSummary();
                    if (vpnKeepAlive) {
                        // Stamps the start only when switching away from status 0, not when the
                        // status is already 1.
                        if (!prepare && udpAccStatus == 0) {
                            summary.setStartTime(System.currentTimeMillis());
                        }
                    }
                    // set udp status
                    int currentUdpStatus = prepare ? 0 : 1;
                    if (udpAccStatus != currentUdpStatus) {
                        // offline report
                        if (currentUdpStatus == 0 && vpnKeepAlive) {
                            summary.setEndTime(System.currentTimeMillis());
                            summary.setOccurrentTime(System.currentTimeMillis());
                            summary.setAccSuccess(true);
                            summary.setConnectTime(summary.getEndTime() - summary.getStartTime());
                            statsStore.report();
                        }
                        udpAccStatus = currentUdpStatus;
                    }
                    // The listener is called after every successful apply, even when the status
                    // did not change.
                    if (listener != null) {
                        listener.onUdpStatusChanged(udpAccStatus);
                    }
                }
                return applySuccess;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * get acc config
     *
     * @return acc config
     */
    public AccConfig getAccConfig() {
        return accConfig;
    }

    /**
     * 获取当前链路数量
     */
    public int getAccLinks() {
        return accLinks;
    }

    /**
     * 获取当前状态
     */
    public int getCurrentStatus() {
        MpAccLog.i("MpAccVpnClient", " mVpnKeepAlive:" + vpnKeepAlive
                + " mUdpAccStatus:" + udpAccStatus + " mVpnStatus:" + vpnStatus);
        // In keep-alive mode the VPN stays up, so the UDP switch state is reported instead of
        // vpnStatus.
        return vpnKeepAlive ? udpAccStatus : vpnStatus;
    }

    public List<PathDetail> getPathDetails() {
        // Returns a copy of the list that onPathDetailUpdate fills.
        synchronized (pathDetails) {
            // Copied under the lock so callers can iterate while binder updates continue.
            return new ArrayList<>(pathDetails);
        }
    }

    /**
     * get acc node ip
     *
     * @return acc node ip
     */
    public String getAccNodeIp() {
        return accNodeIp;
    }

    /**
     * Is socks mode enabled
     */
    public boolean isSocksEnabled() {
        // Reads the last non-null config given to startVpn, or the default AccConfig if none was
        // given.
        return accConfig.getSocksEnable();
    }

    /**
     * Get socks proxy port
     */
    public int getSocksPort() {
        return accConfig.getSocksPort();
    }

    /**
     * get vpn status listener
     *
     * @return vpn status listener
     */
    public VpnStatusListener getListener() {
        return listener;
    }

    public int getUdpAccStatus() {
        return udpAccStatus;
    }

    /**
     * get vpn keep alive status
     *
     * @return vpn keep alive status
     */
    public boolean isVpnKeepAlive() {
        return vpnKeepAlive;
    }

    public int getVpnStatusCode() {
        return vpnStatus;
    }

    public boolean hasPlugins() {
        return hasPlugins;
    }

    /**
     * stop vpn service
     *
     * @return Is the instruction to stop successful
     */
    public boolean stopVpn() {
        // Cleared first so a connection that completes after this call is treated as cancelled.
        // Clearing probeAddrs means the next start adds no probe routes unless setProbeAddrs is
        // called again.
        startPending.getAndSet(false);
        udpAccStatus = 0;
        probeAddrs = "";
        boolean success = false;
        try {
            MpAccLog.i("MpAccVpnClient", "stopVpn");
            // When nothing is bound, the service is neither stopped nor the listener told, and the
            // result stays false.
            if (serviceBound) {
                // Cleared before unbinding, so an exception from unbindService still leaves the
                // client marked unbound.
                serviceBound = false;
                context.unbindService(serviceConnection);
                Intent intent = new Intent(context, MpAccVpnService.class);
                success = context.stopService(intent);
                if (listener != null) {
                    listener.onVpnStopped();
                }
            }
            // Runs on every stop, whether or not a service was bound.
            if (AccPluginManager.getInstance().getLogPlugin() != null) {
                AccPluginManager.getInstance().getLogPlugin().checkConfig();
            }
        } catch (Exception e) {
            MpAccLog.e("MpAccVpnClient", "stopVpn: " + e);
            e.printStackTrace();
        }
        return success;
    }

    public interface VpnStatusListener {
        void onUdpStatusChanged(int status);

        void onAccStatusChanged(int status);

        void onAccStart();

        void onVpnStopped();

        String getStatusMessage(int statusCode);

        void onRemoteMessage(String message);
    }

    /**
     * Receives the binder for the service that startVpn bound, and clears it when the connection
     * is lost.
     */
    public class VpnServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            vpnService = IVpnService.Stub.asInterface(service);
            MpAccLog.i("MpAccVpnClient", "onServiceConnected");
            // acceleration may have been cancelled while the service was starting
            if (!startPending.getAndSet(false)) {
                MpAccLog.i("MpAccVpnClient", "Acceleration has been canceled");
                AccResultNotifier.notifyAccFail(new ArrayList<String>(),
                        MpAccErrorCode.ACC_HAS_CANCELLED.getValue(),
                        "Acceleration has been canceled");
                stopVpn();
                return;
            }
            if (vpnService == null) {
                MpAccLog.e("MpAccVpnClient", "onServiceConnected: vpnServiceInterface is null point");
                return;
            }
            try {
                // Without this registration none of the VpnServiceCallback methods are called.
                vpnService.registerCallback(serviceCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            MpAccLog.i("MpAccVpnClient", "onServiceDisconnected");
            // Cleared so sendAccSwitch and applyAccSwitch return false until the service connects
            // again.
            vpnService = null;
            AccResultNotifier.notifyAccFail(whiteList,
                    MpAccErrorCode.VPN_SERVICE_DISCONNECTED.getValue(),"");

            // A status change is emitted only when the VPN was running; a stopped or unknown state
            // stays silent.
            if (vpnStatus == 1) {
                vpnStatus = 0;
                // notify the status to listener
                notifyAccStatusChange(0,
                        MpAccErrorCode.VPN_SERVICE_DISCONNECTED.getValue());
            }
        }
    }

    /**
     * Binder callbacks from the service. They update vpnStatus, the session summary and
     * pathDetails, and forward results to AccResultNotifier and the listener.
     */
    public class VpnServiceCallback extends AccCallback2.Stub {
        @Override
        public void onVpnStatusChanged(int status, int code, String message) {
            try {
                SummaryInfo summary = statsStore.getSummary();
                if (status == 0) {
                    if (vpnStatus != status) {
                        long endTime = System.currentTimeMillis();
                        // Measured from the summary's start time, which applyAccSwitch may have
                        // moved. For example, accStartTime 1000, a start moved to 4000 and an end
                        // of 9000 give connectTime 5000 while startTime is reset to 1000.
                        long useTime = endTime - summary.getStartTime();

                        summary.setDeviceId(MpAccRegister.uuid);
                        summary.setStartTime(accStartTime);
                        summary.setEndTime(endTime);
                        summary.setConnectTime(useTime);
                        summary.setOccurrentTime(endTime);
                        summary.setSdkVersion("2.5.3");
                        summary.setAccSuccess(true);

                        // Integer.MAX_VALUE marks the end reason as not yet set, so the first
                        // reason recorded is kept.
                        if (summary.getEndReason() == Integer.MAX_VALUE) {
                            summary.setEndReason(code);
                        }

                        if (code == 1) {
                            if (!vpnKeepAlive || udpAccStatus == 1) {
                                statsStore.report();
                            }
                        } else {
                            String abnormalStop = "vpn service disconnected abnormally："
                                    + message;
                            summary.setAccFailDetails(abnormalStop);
                        }
                    }
                }
                if (status == 1) {
                    accStartTime = System.currentTimeMillis();
                    summary.setStartTime(accStartTime);
                }
            } catch (Exception e) {
                MpAccLog.e("MpAccVpnClient", e.getMessage());
                e.printStackTrace();
            }
            // Outside the try, so the status is stored and announced even if the summary update
            // throws.
            vpnStatus = status;
            notifyAccStatusChange(status, code);
        }

        @Override
        public void onPathDetailUpdate(long bwups, long bwdownps, List<PathDetail> pathDetailList) throws RemoteException {
            if (pathDetailList == null) {
                return;
            }
            SummaryInfo summary = statsStore.getSummary();
            PathDetail pathDetail = new PathDetail();
            pathDetail.setLost(0);
            pathDetail.setIfName("tun");
            pathDetail.setType(2);
            long accumulatingRxBytes = 0;
            long accumulatingTxBytes = 0;
            long accumulatingTxPackets = 0;
            long rttCount = 0;
            synchronized (pathDetails) {
                for (PathDetail detail : pathDetailList) {
                    // get rx/tx bytes of every path and add them together
                    accumulatingRxBytes += detail.getRxBytes();
                    accumulatingTxBytes += detail.getTxBytes();
                    accumulatingTxPackets += detail.getTxPackets();
                    // Weighted by packets for the accMode 1 average below. For example, RTT 40
                    // over 100 packets and RTT 80 over 300 packets give (4000+24000)/400 = 70.
                    rttCount += detail.getRTT() * detail.getTxPackets();
                    // get the smallest rtt
                    if (pathDetail.getRTT() == 0 || pathDetail.getRTT() > detail.getRTT()) {
                        pathDetail.setRTT(detail.getRTT());
                    }

                    // The first object seen for a type becomes the stored entry. Later updates add
                    // to it and copy its totals and peaks back into the incoming detail, so the
                    // notifier sees the cumulative values.
                    PathDetail tempPathDetail = pathDetails.stream()
                            .filter(data -> data.getType() == detail.getType()).findAny().orElse(null);

                    if (tempPathDetail == null) {
                        MpAccLog.i("MpAccVpnClient", "Add new link information：" + detail.getType());
                        // Types beyond 20 still count toward the sums but are not stored, so each
                        // such update is handled as new.
                        if (pathDetails.size() < 20) {
                            pathDetails.add(detail);
                        }
                        detail.setPeakRxBytes(detail.getRxBytes());
                        detail.setPeakTxBytes(detail.getTxBytes());
                    } else {
                        // accumulate total bytes and record rtt
                        tempPathDetail.setTotalTxBytes(tempPathDetail.getTotalTxBytes() +
                                detail.getTxBytes() * getAccConfig().getInterval());
                        tempPathDetail.setTotalRxBytes(tempPathDetail.getTotalRxBytes() +
                                detail.getRxBytes() * getAccConfig().getInterval());
                        tempPathDetail.setRTT(detail.getRTT());
                        // sets the peak rx/tx for each path
                        if (tempPathDetail.getPeakRxBytes() < detail.getRxBytes()) {
                            tempPathDetail.setPeakRxBytes(detail.getRxBytes());
                        }
                        // sets the peak rx/tx for each path
                        if (tempPathDetail.getPeakTxBytes() < detail.getTxBytes()) {
                            tempPathDetail.setPeakTxBytes(detail.getTxBytes());
                        }
                        detail.setPeakRxBytes(tempPathDetail.getPeakRxBytes());
                        detail.setPeakTxBytes(tempPathDetail.getPeakTxBytes());
                        detail.setTotalTxBytes(tempPathDetail.getTotalTxBytes());
                        detail.setTotalRxBytes(tempPathDetail.getTotalRxBytes());
                    }
                }
            }
            // In accMode 1 the minimum RTT is replaced by the packet-weighted average; zero
            // packets keep the minimum and avoid dividing by zero.
            if (MpAccVpnClient.this.getAccConfig().getAccMode() == 1
                    && accumulatingTxPackets != 0) {
                pathDetail.setRTT((int) (rttCount / accumulatingTxPackets));
            }

            // get peak speed
            if (summary.getMaxRx() < accumulatingRxBytes) {
                summary.setMaxRx(accumulatingRxBytes);
            }
            if (summary.getMaxTx() < accumulatingTxBytes) {
                summary.setMaxTx(accumulatingTxBytes);
            }
            pathDetailList.add(pathDetail);
            AccResultNotifier.notifyPathDetails(bwups, bwdownps, (ArrayList<PathDetail>) pathDetailList);
        }

        @Override
        public void onMessage(String message) throws RemoteException {
            if (listener != null) {
                listener.onRemoteMessage(message);
            }
        }

        @Override
        public void onLogInfoUpdate(String tag, String info) throws RemoteException {
            MpAccLog.onLogInfoUpdate(tag, info);
        }

        @Override
        public void onEvent(int event, String msg) throws RemoteException {
            // Each event is stored with the statistics rather than forwarded to the listener.
            SummaryInfo.EventInfo eventInfo = new SummaryInfo.EventInfo();
            eventInfo.setMsg(msg);
            eventInfo.setEvent(event);
            statsStore.addEventInfo(eventInfo);
        }

        @Override
        public void onNetworkStateChanged(int transport, boolean connected, String connectType) throws RemoteException {
            AccResultNotifier.notifyNetworkState(transport, connected, connectType);
            // Notified and also recorded as a network-change event with the transport and
            // connected state in its text.
            statsStore.addEvent(NetworkEventType.EVENT_NETWORK_CHANGED.getValue(),
                    "[Network Changed]Type:" + transport + " enable:" + connected);
        }

        @Override
        public void onAccFail(List<String> failIp, int errorCode, String errorMessage) throws RemoteException {
            MpAccLog.i("MpAccVpnClient", "onAccFail:" + errorCode);
            // Reported at once on the binder thread. The cleanup and any stop run on the executor.
            AccResultNotifier.notifyAccFail((ArrayList<String>) failIp, errorCode, errorMessage);
            executor.execute(() -> {
                // These core, auth, handshake, gateway-limit and reconnect-timeout failures delete
                // the stored file "MpAccFile.txt".
                if (errorCode == MpAccErrorCode.MULTI_PATH_CORE_FAILED.getValue() ||
                        errorCode == MpAccErrorCode.MULTI_PATH_CORE_ACC_AUTH_FAILED.getValue() ||
                        errorCode == MpAccErrorCode.MULTI_PATH_CORE_ACC_HANDSHAKE_TIMEOUT.getValue() ||
                        errorCode == MpAccErrorCode.REACHED_MAXIMUM_NUMBER_GATEWAY_ACCESSES.getValue() ||
                        errorCode == MpAccErrorCode.MULTI_PATH_CORE_ACC_RECONNECT_TIMEOUT.getValue()
                ) {
                    AccFileCleaner.clear(context, "MpAccFile.txt");
                }

                // these failures stop the vpn
                if (errorCode == MpAccErrorCode.MULTI_PATH_CORE_ACC_CONTORLLER_CLOSE.getValue()
                || errorCode == MpAccErrorCode.MULTI_PATH_TUN_DEV_FAILED.getValue()) {
                    MpAccLog.i("MpAccVpnClient", "onAccFail:" + errorCode + "  stop vpn");
                    stopVpn();
                }
            });

        }

        @Override
        public void onAccSuccess(List<String> successIp, String connectId, String gatewayIp, int gatewayPort) throws RemoteException {
            // Replaces the comma-joined node list from startVpn with the gateway address, so
            // getAccNodeIp then returns the gateway.
            accNodeIp = gatewayIp;
            accNodePort = gatewayPort;
            MpAccLog.i("MpAccVpnClient", "onAccSuccess");
            AccResultNotifier.notifyAccSuccess((ArrayList<String>) successIp, accNodeIp, accNodePort);
            statsStore.getSummary().setConnectId(connectId);
        }
    }
}
