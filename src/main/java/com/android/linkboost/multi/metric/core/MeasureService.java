/*
 * Android Service that starts and stops network measurement for a bound client. onStartCommand
 * copies intent extras into MpAccRegister's static fields and this service's measureConfig on a
 * new thread, loads the native library, configures logging, registers when SERVER_MODE is 0, and
 * then waits up to five seconds for the client callback. The binder's registerListener supplies
 * that callback and wakes the waiting thread through lock; message 1 then makes the handler call
 * startMeasure, which creates or reuses the MeasureTracker held in accController. Binder calls
 * refresh network state and pass mode changes to the current tracker, and onUnbind stops
 * measurement and releases the core.
 */
package com.android.linkboost.multi.metric.core;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.android.linkboost.multi.AccResultNotifier;
import com.android.linkboost.multi.AccSharedPrefs;
import com.android.linkboost.multi.DetectIpConfig;
import com.android.linkboost.multi.ForegroundUtil;
import com.android.linkboost.multi.IMetricService;
import com.android.linkboost.multi.LoadUtil;
import com.android.linkboost.multi.MeasureConfig;
import com.android.linkboost.multi.MeasureTracker;
import com.android.linkboost.multi.MetricCallbackDispatcher;
import com.android.linkboost.multi.MetricService;
import com.android.linkboost.multi.MetricServiceCallback;
import com.android.linkboost.multi.MpAccErrorCode;
import com.android.linkboost.multi.MultipathCore;
import com.android.linkboost.multi.RemoteServiceClient;
import com.android.linkboost.multi.log.MpAccLog;
import com.android.linkboost.multi.register.MpAccRegister;

public class MeasureService extends Service {

    public RemoteServiceClient metricManager;
    public MetricService networkMonitor;
    public Handler messageHandler;
    public MeasureTracker accController;
    public MeasureBinder binder;
    public MeasureConfig measureConfig;
    /**
     * Monitor shared by the start thread, which waits on it, and registerListener, which calls
     * notifyAll on it once the client callback is stored.
     */
    public Object lock;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AccSharedPrefs.init(this);
        // From here on, every MpAccLog line in this process is also handed to the dispatcher's
        // listeners.
        MpAccLog.setLogInfoCallback(MetricCallbackDispatcher::notifyLogInfo);
        lock = new Object();
        binder = new MeasureBinder();
        metricManager = RemoteServiceClient.getInstance();
        networkMonitor = MetricService.getInstance();
        // Created with the no-argument constructor on the thread running onCreate, so messages,
        // and therefore startMeasure, run on that thread's Looper and not on the start thread.
        messageHandler = new MeasureHandler();
    }

    @Override
    public void onDestroy() {
        MpAccLog.i("MeasureService", "onDestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {
        MpAccLog.i("MeasureService", "onStartCommand: ");
        // The work below includes library loading, registration and a timed wait, so it runs off
        // the thread that delivers onStartCommand.
        new Thread(() -> {
            try {
                // A missing intent or a different action reports 4 and stops; a null action throws
                // inside the try and reaches the catch, which reports the same 4.
                if (intent == null || !intent.getAction().equals("com.android.network.measure")) {
                    AccResultNotifier.notifyResult(4);
                    return;
                }
                String dynamicSo = intent.getStringExtra("dynamic_so");
                MpAccRegister.uuid = intent.getStringExtra("uuid");
                MpAccRegister.dataKey = intent.getStringExtra("data_key");
                // When the extra is absent, serverMode becomes 0 and registration below runs, even
                // though the field itself starts at 1.
                MpAccRegister.serverMode = intent.getIntExtra("SERVER_MODE", 0);
                MpAccRegister.timeout = intent.getLongExtra("timeout", 10);
                MpAccLog.setLogEnable(intent.getBooleanExtra("log_enable", true));
                MpAccRegister.env = intent.getIntExtra("reg_env", 0);
                measureConfig = intent.getParcelableExtra("measureConfig");
                // Runs before the logging setup and registration below, which call into
                // MultipathCore.
                LoadUtil.loadDynamicSo(this, dynamicSo);
                // Must precede initLogService, which reads logLevel when it hands the core its log
                // sink.
                MpAccLog.setLogLevel(intent.getIntExtra("log_level", 4));
                MpAccLog.initLogService();
                if (measureConfig == null) {
                    MpAccLog.e("MeasureService", "startMeasure: measureConfig is null point exception");
                    MetricCallbackDispatcher.notifyNoPolicy(MpAccErrorCode.MEASURE_ILLEGAL_PARAMETER.getValue());
                    return;
                }
                // Only mode 0 registers in this service; any other mode skips straight to
                // measurement.
                if (MpAccRegister.serverMode == 0) {
                    int registerResultCode = MpAccRegister.register(this, measureConfig.getMode());
                    if (registerResultCode != MpAccRegister.successCode) {
                        MpAccLog.e("MeasureService", "startMeasure: register fail");
                        MetricCallbackDispatcher.notifyNoPolicy(registerResultCode);
                        return;
                    }
                }
                MpAccRegister.startForeground = measureConfig.isStartForeground();
                // If no client callback is stored yet, waits up to 5000 ms for registerListener's
                // notifyAll, then checks again, since the wait may end by timeout with nothing
                // registered and report 4.
                if (metricManager.getRemoteService() == null) {
                    synchronized (lock) {
                        MpAccLog.i("MeasureService", "wait MetricServiceCallback");
                        lock.wait(5000);
                        if (metricManager.getRemoteService() == null) {
                            MetricCallbackDispatcher.notifyNoPolicy(4);
                            return;
                        }
                        // Message 1 makes MeasureHandler call startMeasure with the measureConfig
                        // read above.
                        messageHandler.sendEmptyMessage(1);
                    }
                } else {
                    messageHandler.sendEmptyMessage(1);
                }
                ForegroundUtil.startForeground(this, "com.tencent.measure", "metric");
            } catch (Exception e) {
                AccResultNotifier.notifyResult(4);
                MpAccLog.e("MeasureService", "onStartCommand: " + e.getMessage());
                e.printStackTrace();
            }
        }).start();
        // START_NOT_STICKY: if the system kills the service it is not restarted until a new start
        // request arrives.
        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        MpAccLog.i("MeasureService", "onUnbind:" + intent.getAction());
        // Teardown order: leave foreground, stop the tracker, then release the native core.
        stopForeground(true);
        stopMeasure();
        MultipathCore.release();
        return super.onUnbind(intent);
    }

    /**
     * The tracker is created lazily and reused across calls until stopMeasure clears it.
     */
    public final void startMeasure(MeasureConfig measureConfig) {
        if (accController == null) {
            accController = new MeasureTracker(this);
        }
        accController.startMeasure(measureConfig);
    }

    public final void stopMeasure() {
        MpAccLog.i("MeasureService", "stopMeasure");
        if (accController != null) {
            accController.stopMeasure();
        }
        // Cleared so that the next startMeasure builds a new tracker instead of restarting a
        // stopped one.
        accController = null;
    }

    public class MeasureBinder extends IMetricService.Stub {
        @Override
        public void setMode(int mode) throws RemoteException {
            // Mode 1 first refreshes the status from the remote client and requests a network;
            // every mode is then passed to the tracker, if one exists.
            if (mode == 1) {
                MetricService.getInstance().updateStatus(metricManager.queryStatus());
                MetricService.getInstance().requestNetwork(MeasureService.this);
            }
            // Reads accController once so that a concurrent stopMeasure setting it to null cannot
            // cause a null call.
            MeasureTracker tracker = accController;
            if (tracker != null) {
                tracker.handleVpnStatusChanged(mode);
            }
        }

        @Override
        public void reset() throws RemoteException {
            MpAccLog.i("MeasureService", "requestNetwork");
            MetricService.getInstance().updateStatus(metricManager.queryStatus());
            MetricService.getInstance().requestNetwork(MeasureService.this);
        }

        @Override
        public void stopAll() throws RemoteException {
            MetricService.getInstance().releaseNetwork(MeasureService.this);
        }

        @Override
        public void registerListener(MetricServiceCallback callback) throws RemoteException {
            MpAccLog.i("MeasureService", "registerCallback:" + callback);
            MetricCallbackDispatcher.addListener(callback);
            // The callback becomes both a dispatcher listener and the remote service that
            // onStartCommand waits for.
            metricManager.setRemoteService(callback);
            synchronized (lock) {
                lock.notifyAll();
            }
        }

        @Override
        public void unregisterListener(MetricServiceCallback callback) throws RemoteException {
            // Measurement stops before the listener is removed, so the tracker is already stopped
            // when the callback is dropped.
            stopMeasure();
            MetricCallbackDispatcher.removeListener(callback);
        }

        @Override
        public void startQos(int status) throws RemoteException {
            // Same pattern as setMode: status 1 refreshes state and requests a network before the
            // tracker sees the change.
            if (status == 1) {
                MetricService.getInstance().updateStatus(metricManager.queryStatus());
                MetricService.getInstance().requestNetwork(MeasureService.this);
            }
            MeasureTracker tracker = accController;
            if (tracker != null) {
                tracker.handleUdpStatusChanged(status);
            }
        }

        @Override
        public void setServerInfo(String server) throws RemoteException {
            MpAccLog.i("MeasureService", "setDetectIp:" + server);
            DetectIpConfig.setDetectIp(server);
        }

        @Override
        public void startMpAcc(int configTime) throws RemoteException {
            MeasureService.this.networkMonitor.setConfigTime(configTime);
        }

        @Override
        public String queryValue(int dynamicType) throws RemoteException {
            return MeasureService.this.networkMonitor.queryValue(dynamicType);
        }

        @Override
        public void reportDetail(int type, String content, boolean isFirstMessage) throws RemoteException {
            MeasureService.this.networkMonitor.reportDetail(MeasureService.this, type, content, isFirstMessage);
        }
    }

    public class MeasureHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 1 is acted on; other message codes are ignored.
            if (msg.what == 1) {
                MeasureService.this.startMeasure(measureConfig);
            }
        }
    }
}
