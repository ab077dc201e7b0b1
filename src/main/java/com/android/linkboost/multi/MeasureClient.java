/*
 * Connects the app to the measurement service: start() starts and binds MeasureService with its
 * settings carried in Intent extras, MeasureConnection stores the IMetricService proxy once bound
 * and registers RemoteCallbackStub so the service can call back, and stop() unbinds, stops it and
 * clears shared state. While a run is active, MeasureCallback2 is installed on the MpAccVpnClient
 * so VPN and acceleration events are forwarded to the service. The service's callbacks go on to
 * AccResultNotifier or are answered from that same client. Every outgoing call is skipped while
 * service is null, that is before binding or after stop or a disconnect.
 */
package com.android.linkboost.multi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.linkboost.multi.log.MpAccLog;
import com.android.linkboost.multi.metric.core.MeasureService;
import com.android.linkboost.multi.register.MpAccRegister;

public class MeasureClient {
    public final Context context;
    /**
     * Proxy to the bound service; null until onServiceConnected and again after stop() or a
     * disconnect, which turns every forwarding method into a no-op.
     */
    public IMetricService service;
    public final MeasureClient.MeasureConnection connection;
    /**
     * True between start() and stop(); onServiceDisconnected reads it to tell a cancelled run from
     * a service that was lost mid-run.
     */
    public boolean running = false;
    /**
     * Volatile so the double-checked lazy creation in getInstance publishes a fully built object
     * to other threads.
     */
    public static volatile MeasureClient instance;
    /**
     * Callback object handed to the service in onServiceConnected and unregistered again in
     * onServiceDisconnected.
     */
    public final MetricServiceCallback stub;
    /**
     * Set by start(); stop() only unbinds and stops the service once this is non-null.
     */
    public Intent intent;
    /**
     * Result of the last bindService call, guarding against binding twice in start() and against
     * unbinding when no binding exists in stop().
     */
    public boolean bound;
    public final MpAccVpnClient accController;
    public final MpAccVpnClient.VpnStatusListener listener;

    public MeasureClient(Context cxt) {
        context = cxt;
        connection = new MeasureConnection();
        stub = new RemoteCallbackStub();
        accController = MpAccVpnClient.getInstance(cxt);
        listener = new MeasureCallback2();
    }

    /**
     * Only the context from the first call is kept; later arguments are ignored once the instance
     * exists.
     */
    public static MeasureClient getInstance(Context cxt) {
        if (null == instance) {
            synchronized (MeasureClient.class) {
                if (null == instance) {
                    instance = new MeasureClient(cxt);
                }
            }
        }
        return instance;
    }


    /**
     * Clearing running first means a disconnect reported after this point takes the cancellation
     * path instead of reporting code 5.
     */
    public void stop() {
        running = false;
        // Drops the index-to-address entries recorded by onDetectServerUpdate, so the next summary
        // starts without them.
        MpAccRegister.ipMap.clear();
        if (context != null && intent != null) {
            MpAccLog.i("MeasureClient", "stopMeasure");
            if (bound) {
                bound = false;
                context.unbindService(connection);
            }
            context.stopService(intent);
        }
        // Detaching the listener stops VPN events from being forwarded, and nulling service makes
        // setStatus and notifyProgress no-ops.
        accController.setListener(null);
        service = null;
    }

    /**
     * Forwards MpAccVpnClient events to the measurement service; each call is skipped when no
     * service is bound, and a RemoteException is printed and swallowed except in
     * onAccStatusChanged.
     */
    public class MeasureCallback2 implements MpAccVpnClient.VpnStatusListener {

        @Override
        public String getStatusMessage(int status) {
            if (service != null) {
                try {
                    return service.queryValue(status);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // Empty when unbound or the call fails; SummaryInfoController.report treats an empty
            // message as nothing to record.
            return "";
        }

        @Override
        public void onAccStart() {
            if (service != null) {
                try {
                    service.reset();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onRemoteMessage(String message) {
            if (service != null) {
                try {
                    service.setServerInfo(message);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onVpnStopped() {
            if (service != null) {
                try {
                    service.stopAll();

                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onAccStatusChanged(int accMode) {
            if (service != null) {
                try {
                    service.setMode(accMode);
                } catch (RemoteException e) {
                    // Unlike the other forwards, a failed mode update is rethrown unchecked to
                    // whoever invoked the listener.
                    throw new RuntimeException(e);
                }
            }
        }

        @Override
        public void onUdpStatusChanged(int status) {
            if (service != null) {
                try {
                    service.startQos(status);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }


    }

    public void setStatus(int status) {
        if (service != null) {
            try {
                service.startMpAcc(status);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void notifyProgress(int status, String curAccMode, boolean tcpStatus) {
        if (service != null) {
            try {
                service.reportDetail(status, curAccMode, tcpStatus);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    public void start(MeasureConfig measureConfig) {
        // running and the listener are set before the config is checked, so they are already in
        // place when a null config returns early; stop() undoes both.
        running = true;
        intent = new Intent(context, MeasureService.class);
        accController.setListener(listener);
        try {
            if (measureConfig == null) {
                AccResultNotifier.notifyResult(MpAccErrorCode.ACC_ILLEGAL_PARAMETER.getValue());
                return;
            }

            String ips = measureConfig.getAddr();
            // Probe addresses are forwarded only when non-empty; a null or empty address leaves
            // the VPN client's probe addresses untouched.
            if (!TextUtils.isEmpty(ips)) {
                accController.setProbeAddrs(ips);
            }
            DynamicSoPlugin dynamicSoPlugin = AccPluginManager.getInstance().getDynamicSoPlugin();
            // Only the plugin's class name is passed, as a string extra; nothing is added when no
            // plugin is registered.
            if(dynamicSoPlugin != null) {
                intent.putExtra("dynamic_so", dynamicSoPlugin.getClass().getName());
            }
            // Registry and log settings are copied into the Intent at this moment, so the service
            // sees their values as of this start() call.
            intent.putExtra("measureConfig", measureConfig)
                    .putExtra("uuid", MpAccRegister.uuid)
                    .putExtra("data_key", MpAccRegister.dataKey)
                    .putExtra("SERVER_MODE", MpAccRegister.serverMode)
                    .putExtra("log_enable", MpAccLog.logEnable)
                    .putExtra("timeout", MpAccRegister.timeout)
                    .putExtra("reg_env", MpAccRegister.env)
                    .putExtra("log_level", MpAccLog.logLevel)
                    .setAction("com.android.network.measure");
            // The service is both started and bound, which is why stop() calls both unbindService
            // and stopService.
            context.startService(intent);
            if (!bound) {
                // bound records bindService's result, so a failed bind leaves it false and the
                // next start() tries again.
                bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            }

        } catch (Exception e) {
            // Any failure while building the Intent, starting or binding is logged and reported as
            // a setup failure instead of propagating.
            MpAccLog.e("MeasureClient", e.getMessage());
            AccResultNotifier.notifyResult(MpAccErrorCode.SET_UP_MEASURE_SERVIVE_FAILED.getValue());
        }


    }

    /**
     * Receives calls from the measurement service through Binder: event callbacks are passed to
     * AccResultNotifier, and the getters answer from accController's current state.
     */
    public class RemoteCallbackStub extends MetricServiceCallback.Stub {


        @Override
        public void onServerUpdate(int status, String serverAddr) throws RemoteException {
            // The update is published first, then acceleration is ended: a keep-alive VPN only has
            // acceleration stopped, otherwise the whole VPN is stopped, and with no VPN client
            // there is nothing to stop.
            AccResultNotifier.notifyServerUpdate(status, serverAddr);
            // stop acceleration before the measurement itself is stopped
            MpAccVpnClient vpnClient = MpAccVpnClient.peekInstance();
            if (vpnClient != null) {
                if (vpnClient.isVpnKeepAlive()) {
                    vpnClient.stopAcc(true);
                } else {
                    vpnClient.stopVpn();
                }
            }
            // Tears down the measurement through the singleton, unbinding and stopping the service
            // and clearing ipMap.
            MeasureClient.getInstance(context).stop();
        }

        @Override
        public void onDetectServerUpdate(int index, String serverAddr, int status) throws RemoteException {
            AccResultNotifier.notifyDetectServerUpdate(index, serverAddr, status);
            // Entries are keyed by index, so a repeated index overwrites the earlier address;
            // SummaryInfoController.report later writes this map into detectIpInfo.
            MpAccRegister.ipMap.put(index, serverAddr);
        }

        @Override
        public void onLinkStatus(int index, int status) throws RemoteException {
            AccResultNotifier.notifyLinkStatus(index, status);
        }

        @Override
        public void onLogInfoUpdate(String fileName, String msg) throws RemoteException {
            MpAccLog.onLogInfoUpdate(fileName, msg);
        }

        @Override
        public void onInterfaceChanged(int status, String msg) throws RemoteException {
            AccResultNotifier.notifyInterfaceChanged(status, msg);
        }

        @Override
        public boolean isSocksEnabled() throws RemoteException {
            // This and the getters below let the service query acceleration state held on the
            // client side.
            return accController.isSocksEnabled();
        }

        @Override
        public int getUdpAccStatus() throws RemoteException {
            return accController.getUdpAccStatus();
        }

        @Override
        public int getSocksPort() throws RemoteException {
            return accController.getSocksPort();
        }

        @Override
        public void onNoPolicy(int status) throws RemoteException {
            // A missing policy is reported through the general result channel with the status the
            // service supplies.
            AccResultNotifier.notifyResult(status);
        }

        @Override
        public void onStartMpAcc(int status) throws RemoteException {
            AccResultNotifier.notifyStartMpAcc(status);
        }

        @Override
        public void onStartQos(int status) throws RemoteException {
            AccResultNotifier.notifyStartQos(status);
        }

        @Override
        public int getCurrentStatus() throws RemoteException {
            return accController.getCurrentStatus();
        }

        @Override
        public int getAccLinks() throws RemoteException {
            return accController.getAccLinks();
        }

        @Override
        public int getVpnStatusCode() throws RemoteException {
            return accController.getVpnStatusCode();
        }

        @Override
        public boolean isVpnKeepAlive() throws RemoteException {
            return accController.isVpnKeepAlive();
        }

        @Override
        public boolean hasPlugins() throws RemoteException {
            return accController.hasPlugins();
        }
    }

    public class MeasureConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MpAccLog.i("MeasureClient", "onServiceConnected");
            // asInterface wraps the binder in the IMetricService proxy used by every forwarding
            // method.
            MeasureClient.this.service = IMetricService.Stub.asInterface(service);
            if (MeasureClient.this.service != null) {
                try {
                    // Registering the stub is what lets the service call back into
                    // RemoteCallbackStub; if it throws, service stays set but no callbacks arrive.
                    MeasureClient.this.service.registerListener(stub);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            try {
                // A disconnect after stop() counts as a cancellation: stop() runs again so state
                // is cleared, and nothing is reported.
                if (!running) {
                    MpAccLog.i("MeasureClient", "Speed test has been cancelled");
                    MeasureClient.this.stop();
                    return;
                }
                MpAccLog.i("MeasureClient", "onServiceDisconnected");
                if (MeasureClient.this.service != null) {
                    // Unregistering is tried first; if it throws, the catch below still clears
                    // service and reports the same code 5.
                    MeasureClient.this.service.unregisterListener(stub);
                }
                MeasureClient.this.service = null;
                // the measure service went away while measuring
                AccResultNotifier.notifyResult(5);
            } catch (RemoteException e) {
                e.printStackTrace();
                MeasureClient.this.service = null;
                AccResultNotifier.notifyResult(5);
            }
        }
    }

}
