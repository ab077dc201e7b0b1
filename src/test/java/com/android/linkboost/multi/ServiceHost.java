package com.android.linkboost.multi;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.linkboost.multi.log.MpAccLog;
import com.android.linkboost.multi.register.MpAccRegister;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays Android's part for one of the SDK's services under Robolectric: creates it, hands its
 * binder to the binds of its own intent (component and action), delivers the app's startService to
 * onStartCommand and its unbindService to onUnbind.
 */
public class ServiceHost<T extends Service> {
    public final T service;
    private final Intent bindIntent;
    private final Application app = RuntimeEnvironment.getApplication();

    public ServiceHost(Class<T> serviceClass, String action) {
        bindIntent = new Intent(app, serviceClass).setAction(action);
        service = Robolectric.buildService(serviceClass, bindIntent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bindIntent, new ComponentName(app, serviceClass), service.onBind(bindIntent));
        // as on a device: unbinding does not tell the client its service disconnected
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
    }

    /** Waits for the app to start the service and runs onStartCommand with its intent. */
    public void start() {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(app).getNextStartedService()) != null);
        service.onStartCommand(started[0], 0, 1);
    }

    public void unbind() {
        service.onUnbind(bindIntent);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        fail("timed out");
    }

    /** The SDK's process-wide state back to a fresh start. */
    public static void reset() {
        MpCore.stop();
        MultipathCore.shutdown();
        MultipathCore.stopSocks();
        MpAccClient.instance = null;
        MpAccVpnClient.instance = null;
        MpAccVpnClient.vpnStatus = 0;
        MeasureClient.instance = null;
        NetworkMonitor2.instance = null;
        NetworkStateManager.instance = null;
        SummaryInfoController.instance = null;
        AccResultNotifier.measureCallback = null;
        AccResultNotifier.accCallback = null;
        AccEventNotifier.callbacks.clear();
        MetricCallbackDispatcher.clearListeners();
        RemoteServiceClient.getInstance().setRemoteService(null);
        MpAccLog.setLogInfoCallback(null);
        MpAccRegister.ipMap.clear();
    }
}
