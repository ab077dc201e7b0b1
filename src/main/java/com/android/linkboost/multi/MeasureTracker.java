/*
 * Drives network measurement on the main looper. startMeasure pushes measurement options to
 * MpCore, starts network listening and registers a notify listener. After that, network callbacks
 * post delayed messages, and handleMessage turns them into tracker switches in TrackerManager. The
 * message code and the remote acceleration mode together decide which tracker code is created and
 * started. MeasureNotifyListener forwards MpCore events to MetricCallbackDispatcher. The static
 * measuring flag gates tracker switching, and stopMeasure undoes startMeasure by detaching the
 * listener, purging messages, and stopping the tracker, MpCore and the metric service.
 */
package com.android.linkboost.multi;

import BrileRa.AccNotifyService;
import BrileRa.BestProbeAddrEvent;
import BrileRa.DisableAccEvent;
import BrileRa.EnableAccEvent;
import BrileRa.MetricOutput;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.linkboost.multi.log.MpAccLog;
import com.android.linkboost.multi.register.MpAccRegister;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 指标测量类，用于启动各个指标测量并上报结果
 */

public class MeasureTracker extends Handler {
    private static final String TAG = "MeasureTracker";
    /**
     * Message codes read by handleMessage; any other code falls to the default case and does
     * nothing.
     */
    private static final int MOBILE_NETWORK_ACTION = 1;
    private static final int WIFI_NETWORK_ACTION = 2;
    private static final int MP_NETWORK_ACTION = 3;
    private static final int ACC_OPEN_NETWORK_ACTION = 4;
    private static final int SINGLE_NETWORK_ACTION = 6;
    /**
     * Delay before the single-network reminder fires; it starts at 10 * 1000, is overwritten by
     * each startMeasure, and as a static field it is shared by every instance.
     */
    public static long delayRemindTime = 10 * 1000;
    public MeasureConfig config;
    public final RemoteServiceClient statusMonitor;
    /**
     * Static, so it is shared by every MeasureTracker; the MP, MOBILE and ACC_OPEN cases check it,
     * so messages still queued after stopMeasure start nothing.
     */
    public static boolean measuring = false;
    public final NetworkMonitor2 vpnController;
    public final MeasureNetworkListener networkListener = new MeasureNetworkListener();
    public final TrackerManager stateMachine = new TrackerManager();

    public MeasureTracker(Context context) {
        // Bound to the main looper, so every message and tracker switch runs on the main thread,
        // whichever thread posts it.
        super(Looper.getMainLooper());
        vpnController = NetworkMonitor2.getInstance(context);
        statusMonitor = RemoteServiceClient.getInstance();
    }

    public static long getDelayRemindTime() {
        return delayRemindTime;
    }

    /**
     * Reads config.getMode(), so call this only after startMeasure. When udpStatus is 1 and the
     * network is ready, pending MP, WIFI and MOBILE messages are dropped and ACC_OPEN is queued at
     * once; otherwise the network monitor is asked to recheck.
     */
    public void handleUdpStatusChanged(int udpStatus) {
        MpAccLog.i(TAG, "handleUdpStatusChanged: " + udpStatus);
        MpCore.setAccEnabled(config.getMode(), getAccStatus() == 1);
        if (udpStatus == 1 && statusMonitor.isNetworkReady()) {
            clearMeasureMessages();
            sendEmptyMessage(ACC_OPEN_NETWORK_ACTION);
        } else {
            vpnController.checkNetwork();
        }
    }

    public void startMeasure(MeasureConfig config) {
        MpAccLog.i(TAG, "startMeasure: " + config);
        // config is stored first because sendMeasureConfigs and every later handler read it.
        this.config = config;
        delayRemindTime = config.getDelayRemindTime();
        // In server mode 1 a probe address is required; without one the caller gets
        // INVALID_SPEED_TEST_ADDRESS, measuring stays false, and nothing else starts.
        if (MpAccRegister.serverMode == 1) {
            String addr = config.getAddr();
            if (TextUtils.isEmpty(addr)) {
                MetricCallbackDispatcher.notifyNoPolicy(MpAccErrorCode.INVALID_SPEED_TEST_ADDRESS.getValue());
                return;
            }
            MpCore.setProbeAddr(addr);
        }

        measuring = true;
        sendMeasureConfigs();
        vpnController.startNetworkListener(false);
        // From here on, network callbacks post the messages that pick and start trackers.
        vpnController.addListener(networkListener);
        vpnController.requestNetwork(1);
        // This only creates the tracker with code 2; startTracker runs only from handleMessage, so
        // nothing starts the tracker here.
        stateMachine.createTracker(WIFI_NETWORK_ACTION);
        MeasureNotifyListener listener = new MeasureNotifyListener();
        // The notify listener is registered under the config mode before MpCore is started.
        MpCore.registerNotifyService(listener, config.getMode());
        new MpCore().start();
        // Acceleration is enabled for this mode only when the remote mode query returns 1.
        MpCore.setAccEnabled(this.config.getMode(), getAccStatus() == 1);
    }

    /**
     * Calls queryMode on each use; every handler here treats 1 as acceleration on and any other
     * value as off.
     */
    public final int getAccStatus() {
        return statusMonitor.queryMode();
    }

    /**
     * vpnStatus is only logged; the branch depends on the current mode. Mode 1 drops pending MP,
     * WIFI and MOBILE messages and queues ACC_OPEN; any other mode asks the monitor to recheck the
     * network.
     */
    public void handleVpnStatusChanged(int vpnStatus) {
        MpAccLog.i(TAG,
                "handleVpnStatusChanged vpnStatus: " + vpnStatus + " accStatus:" + getAccStatus());
        MpCore.setAccEnabled(config.getMode(), getAccStatus() == 1);
        if (getAccStatus() == 1) {
            clearMeasureMessages();
            sendEmptyMessage(ACC_OPEN_NETWORK_ACTION);
        } else {
            vpnController.checkNetwork();
        }
    }

    /**
     * Builds two option sets that share the same Threshold, Environment and IntervalParam objects.
     * The first is keyed by config.getMode() and uses the stored interval as its time. The second
     * is keyed by 100 and uses config.getTime(). Both read config, so it must already be set.
     */
    public final void sendMeasureConfigs() {
        MeasureOptions simpleRttOptions = new MeasureOptions();
        MeasureOptions.Threshold simpleTestParam = new MeasureOptions.Threshold();
        simpleTestParam.setJitter(config.getJitter());
        simpleTestParam.setRtt(config.getRTT());
        simpleTestParam.setLoss((float) config.getLoss());
        simpleTestParam.setQuickRtt(config.getQuickRtt());

        MeasureOptions.TimeParam quickTestParams = new MeasureOptions.TimeParam();
        quickTestParams.setQuickTime(config.getQuickTime());
        quickTestParams.setTime(AccSharedPrefs.getIntervalMs());
        quickTestParams.setTimeout(AccSharedPrefs.getTimeoutMs());
        quickTestParams.setThreshold(AccSharedPrefs.getThresholdMs());
        quickTestParams.setPeriod(1000L);
        quickTestParams.setMinSamples(10L);
        quickTestParams.setRatio(0.75f);

        MeasureOptions.Environment tEnv = new MeasureOptions.Environment();
        tEnv.setTypeCount(AccSharedPrefs.getTypeCount());
        tEnv.setMeasureLimit(AccSharedPrefs.getMeasureLimit());
        tEnv.setRetryCount(AccSharedPrefs.getRetryCount());
        // The stored sample size is scaled into a factor: 20 gives 20 / 100 + 1 = 1.2, and 0 gives
        // 1.0.
        tEnv.setSampleFactor(AccSharedPrefs.getSampleSize() / 100.0f + 1);
        tEnv.setSampleCount(AccSharedPrefs.getSampleCount());

        MeasureOptions.IntervalParam intervalTotal = new MeasureOptions.IntervalParam();
        intervalTotal.setMinInterval(100L);
        intervalTotal.setInterval(config.getInterval());
        intervalTotal.setMaxInterval(1500L);

        simpleRttOptions.setThreshold(simpleTestParam);
        simpleRttOptions.setTimeParam(quickTestParams);
        simpleRttOptions.setEnvironment(tEnv);
        simpleRttOptions.setIntervalParam(intervalTotal);
        MpCore.setMeasureOptions(config.getMode(), simpleRttOptions);

        MeasureOptions mpRttOptions = new MeasureOptions();
        MeasureOptions.TimeParam quickTestParams2 = new MeasureOptions.TimeParam();
        quickTestParams2.setQuickTime(config.getQuickTime());
        quickTestParams2.setTime(config.getTime());
        quickTestParams2.setTimeout(AccSharedPrefs.getTimeoutMs());
        quickTestParams2.setThreshold(AccSharedPrefs.getThresholdMs());
        quickTestParams2.setPeriod(1000L);
        quickTestParams2.setMinSamples(10L);
        quickTestParams2.setRatio(0.75f);

        mpRttOptions.setThreshold(simpleTestParam);
        mpRttOptions.setTimeParam(quickTestParams2);
        mpRttOptions.setEnvironment(tEnv);
        mpRttOptions.setIntervalParam(intervalTotal);

        // Key 100 is a second key beside config.getMode(); only its time parameter differs from
        // the first set.
        MpCore.setMeasureOptions(100L, mpRttOptions);
    }

    /**
     * Removes every pending message code, including ACC_OPEN and SINGLE.
     */
    public final void clearAllMessages() {
        if (hasMessages(MP_NETWORK_ACTION)) {
            removeMessages(MP_NETWORK_ACTION);
        }
        if (hasMessages(ACC_OPEN_NETWORK_ACTION)) {
            removeMessages(ACC_OPEN_NETWORK_ACTION);
        }
        if (hasMessages(WIFI_NETWORK_ACTION)) {
            removeMessages(WIFI_NETWORK_ACTION);
        }
        if (hasMessages(MOBILE_NETWORK_ACTION)) {
            removeMessages(MOBILE_NETWORK_ACTION);
        }
        if (hasMessages(SINGLE_NETWORK_ACTION)) {
            removeMessages(SINGLE_NETWORK_ACTION);
        }
    }

    /**
     * Unlike clearAllMessages, this leaves ACC_OPEN and SINGLE pending, so a queued acceleration
     * switch or reminder survives.
     */
    public final void clearMeasureMessages() {
        if (hasMessages(MP_NETWORK_ACTION)) {
            removeMessages(MP_NETWORK_ACTION);
        }
        if (hasMessages(WIFI_NETWORK_ACTION)) {
            removeMessages(WIFI_NETWORK_ACTION);
        }
        if (hasMessages(MOBILE_NETWORK_ACTION)) {
            removeMessages(MOBILE_NETWORK_ACTION);
        }
    }

    /**
     * measuring is cleared first so any handler that still runs exits early. The network listener
     * is detached before the message purge, so its callbacks cannot queue new messages afterwards.
     */
    public void stopMeasure() {
        measuring = false;
        if (vpnController != null) {
            vpnController.removeListener(networkListener);
            vpnController.stopNetworkListener();
        }
        clearAllMessages();
        stateMachine.stopTracker();
        MpCore.stop();
        MetricService.getInstance().stop();
        MetricCallbackDispatcher.clearListeners();

    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // Cases that break fall through to startTracker with the current config; cases that return
        // start no tracker.
        switch (message.what) {
            // The MP code creates tracker code 2, not 3. It is skipped if an MpTracker is already
            // running or if measurement has stopped.
            case MP_NETWORK_ACTION:
                MpAccLog.i(TAG, "handleMessage: MP_NETWORK_ACTION");
                if (stateMachine.getTracker() instanceof MpTracker && stateMachine.getTracker().isRunning()) {
                    return;
                }
                if (!measuring) {
                    return;
                }
                stateMachine.stopTracker();
                stateMachine.createTracker(WIFI_NETWORK_ACTION);
                break;
            // Stops the current tracker and reports no policy with code 2, without creating a new
            // tracker.
            case WIFI_NETWORK_ACTION:
                MpAccLog.i(TAG, "handleMessage: WIFI_NETWORK_ACTION");
                stateMachine.stopTracker();
                MetricCallbackDispatcher.notifyNoPolicy(WIFI_NETWORK_ACTION);
                return;
            case MOBILE_NETWORK_ACTION:
                MpAccLog.i(TAG, "handleMessage: MOBILE_NETWORK_ACTION");
                if (stateMachine.getTracker() instanceof MobileTracker && stateMachine.getTracker().isRunning()) {
                    return;
                }
                if (!measuring) {
                    return;
                }
                stateMachine.stopTracker();
                stateMachine.createTracker(MOBILE_NETWORK_ACTION);
                break;
            // ACC_OPEN creates tracker code 3. Here measuring is checked before the
            // running-tracker check, the reverse of the other cases, with the same outcome.
            case ACC_OPEN_NETWORK_ACTION:
                MpAccLog.i(TAG, "handleMessage: ACC_OPEN_NETWORK_ACTION");
                if (!measuring) {
                    return;
                }
                if (stateMachine.getTracker() instanceof AccTracker && stateMachine.getTracker().isRunning()) {
                    return;
                }
                stateMachine.stopTracker();
                stateMachine.createTracker(MP_NETWORK_ACTION);
                break;
            // Runs after the reminder delay: it warns only if the mode is still 1 but acceleration
            // is not ready; otherwise it does nothing.
            case SINGLE_NETWORK_ACTION:
                MpAccLog.i(TAG, "handleMessage: SINGLE_NETWORK_ACTION");
                if (getAccStatus() == 1 && !statusMonitor.isAccReady()) {
                    MetricCallbackDispatcher.notifyMessage(1, "SIGNAL_NETWORK_CARD");
                }
                return;
            default:
                return;
        }
        // Reached only from the MP, MOBILE and ACC_OPEN cases, just after a new tracker was
        // created.
        stateMachine.startTracker(config);
    }


    /**
     * Static, so it holds no reference to the outer tracker; each callback only logs and forwards
     * to MetricCallbackDispatcher.
     */
    public static class MeasureNotifyListener implements AccNotifyService {
        @Override
        public void notifyMetricOutput(MetricOutput output) {
            MpAccLog.i(TAG, "notifyMetricOutput: " + output);
            // ifType and rtt arrive as long values and are narrowed to int.
            MetricCallbackDispatcher.notifyStateChanged((int) output.getIfType(), (int) output.getRtt());
        }

        @Override
        public void notifyDisableAcc(DisableAccEvent event) {
            MpAccLog.i(TAG, "notifyDisableAcc: " + event);
            // Mandatory disables go through notifyCodeMessage and others through notifyMessage,
            // both with the same code and reason.
            if (event.getMandatory()) {
                MetricCallbackDispatcher.notifyCodeMessage((int) event.getCode(), event.getReason());
            } else {
                MetricCallbackDispatcher.notifyMessage((int) event.getCode(), event.getReason());
            }
        }

        @Override
        public void notifyBestProbeAddr(BestProbeAddrEvent event) {
            try {
                MpAccLog.i(TAG, "notifyBestProbeAddr:" + event);
                String serverIp = event.getProbeAddr().split(":")[0];
                int serverPort = Integer.parseInt(event.getProbeAddr().split(":")[1]);
                // Vendor falls back to 2 when the metric object is not a number; a null metric
                // object also throws NumberFormatException and keeps 2.
                int vendor = 2;
                try {
                    vendor = Integer.parseInt(event.getMetricObject());
                } catch (NumberFormatException ignore) {
                }
                MetricCallbackDispatcher.notifyServerUpdate(vendor, serverIp, serverPort);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void notifyEnableAcc(EnableAccEvent event) {
            MpAccLog.i(TAG, "notifyEnableAcc: " + event);
            try {
                Gson gson = new Gson();
                // TypeToken keeps the generic Map<String, MetricEvent> type, which a plain class
                // literal would lose.
                Type type = new TypeToken<Map<String, MetricEvent>>() {
                }.getType();
                Map<String, MetricEvent> metricEventMap = gson.fromJson(event.getMetricEvents(), type);
                // The first entry with errno 0 and enabled set reports a QoS start and returns. If
                // no entry qualifies, including an empty map, an MP acceleration start is
                // reported. A null JSON string makes fromJson return null, and the catch logs the
                // error without sending either report.
                for (String key : metricEventMap.keySet()) {
                    int errno = metricEventMap.get(key).getErrno();
                    if (errno == 0 && metricEventMap.get(key).isEnabled()) {
                        MetricCallbackDispatcher.notifyStartQos((int) event.getCode());
                        return;
                    }
                }
                MetricCallbackDispatcher.notifyStartMpAcc((int) event.getCode());
            } catch (Exception e) {
                e.printStackTrace();
                MpAccLog.e(TAG, e.getMessage());
            }
        }

        @Override
        public void notifyStatus(long status, String msg) {
            MpAccLog.e(TAG, "notifyStatus:" + status + " msg:" + msg);
            // Only status -1 reaches callers; other statuses are only logged.
            if (status == -1) {
                MetricCallbackDispatcher.notifyNoPolicy((int) status);
            }
        }
    }

    /**
     * A non-static inner class, so it can post to this Handler and read the acceleration mode;
     * most callbacks queue a message code after a delay of 100.
     */
    public class MeasureNetworkListener implements NetworkMonitor2.NetworkListener {

        @Override
        public void onMpNetworkAvailable() {
            MpAccLog.i(TAG, "onMpNetworkAvailable");
            // Pending messages are purged so that only the newest network state is acted on.
            clearAllMessages();
            if (getAccStatus() == 1) {
                sendEmptyMessageDelayed(ACC_OPEN_NETWORK_ACTION, 100);
            } else {
                sendEmptyMessageDelayed(MP_NETWORK_ACTION, 100);
            }
        }

        @Override
        public void onMpNetworkUnavailable() {
            MpAccLog.i(TAG, "onMobileNetworkAvailable");
            // With acceleration on, a lost MP network schedules only one delayed reminder; a
            // reminder already pending is kept, and its timer is not restarted.
            if (getAccStatus() == 1) {
                if (hasMessages(SINGLE_NETWORK_ACTION)) {
                    return;
                }
                sendEmptyMessageDelayed(SINGLE_NETWORK_ACTION, getDelayRemindTime());
            } else {
                clearAllMessages();
                sendEmptyMessageDelayed(MOBILE_NETWORK_ACTION, 100);
            }
        }

        @Override
        public void onMobileDataAvailable() {
            MpAccLog.i(TAG, "onWifiNetworkAvailable");
            if (getAccStatus() == 1) {
                if (hasMessages(SINGLE_NETWORK_ACTION)) {
                    return;
                }
                sendEmptyMessageDelayed(SINGLE_NETWORK_ACTION, getDelayRemindTime());
            } else {
                // With acceleration off, this posts the WIFI code, whose handler stops the tracker
                // and reports no policy.
                clearAllMessages();
                sendEmptyMessageDelayed(WIFI_NETWORK_ACTION, 100);
            }
        }

        @Override
        public void onMobileDataUnavailable() {
            MpAccLog.i(TAG, "onNetworkUnavailable");
            // The tracker is stopped right away rather than through a message; with acceleration
            // on, a message with code 3 is reported, otherwise no policy with code 3.
            clearAllMessages();
            stateMachine.stopTracker();
            if (getAccStatus() == 1) {
                MetricCallbackDispatcher.notifyMessage(MP_NETWORK_ACTION, "onNetworkUnavailable");
            } else {
                MetricCallbackDispatcher.notifyNoPolicy(MP_NETWORK_ACTION);
            }
        }
    }
}
