/*
 * Each notify method copies the matching volatile field into a local once, checks it for null and
 * forwards. The methods up to notifyDetectServerUpdate target measureCallback; the rest target
 * accCallback. Several drop arguments: notifyAccStatus the error, notifyServerUpdate the reason,
 * notifyInterfaceChanged and notifyAccFail the msg.
 */
package com.android.linkboost.multi;

import java.util.ArrayList;

/**
 * Client side: hands the results of both services to the callbacks that MpAccClient registered. A
 * result with no callback registered is dropped.
 */
public class AccResultNotifier {
    /**
     * volatile, so a value set on another thread is seen by the next notify without locking.
     */
    public static volatile MeasureCallback measureCallback;
    public static volatile AccCallback accCallback;

    public static void notifyResult(int code) {
        // Read once, so the null check and the call use the same object even if the field is
        // cleared in between.
        MeasureCallback callback = measureCallback;
        if (callback != null) {
            callback.onNoPolicy(code);
        }
    }

    /** The acceleration state goes out with the local SOCKS port that carries it. */
    public static void notifyAccStatus(int status, int error) {
        MeasureCallback callback = measureCallback;
        // A live MpAccVpnClient is also required; its SOCKS port replaces the error argument, and
        // without a client the event is dropped even when a callback is set.
        MpAccVpnClient client = MpAccVpnClient.peekInstance();
        if (callback != null && client != null) {
            callback.onAccStateChanged(status, client.getSocksPort());
        }
    }

    public static void notifyStartMpAcc(int code) {
        MeasureCallback callback = measureCallback;
        if (callback != null) {
            callback.onStartMpAcc(code);
        }
    }

    public static void notifyStartQos(int code) {
        MeasureCallback callback = measureCallback;
        if (callback != null) {
            callback.onStartQos(code);
        }
    }

    /** A mandatory stop from the measurement. */
    public static void notifyServerUpdate(int code, String reason) {
        MeasureCallback callback = measureCallback;
        if (callback != null) {
            // Only code reaches onStopMpAcc; reason is dropped.
            callback.onStopMpAcc(code);
        }
    }

    public static void notifyInterfaceChanged(int code, String msg) {
        MeasureCallback callback = measureCallback;
        if (callback != null) {
            // Only code reaches onAccException; msg is dropped.
            callback.onAccException(code);
        }
    }

    public static void notifyLinkStatus(int type, int rtt) {
        MeasureCallback callback = measureCallback;
        if (callback != null) {
            callback.onRttChanged(type, rtt);
        }
    }

    public static void notifyDetectServerUpdate(int type, String addr, int value) {
        MeasureCallback callback = measureCallback;
        if (callback != null) {
            callback.onDetectServerUpdate(type, addr, value);
        }
    }

    public static void notifyAccFail(ArrayList<String> apps, int code, String msg) {
        AccCallback callback = accCallback;
        if (callback != null) {
            // AccCallback.onAccFail takes apps and code only, so msg is dropped.
            callback.onAccFail(apps, code);
        }
    }

    public static void notifyAccSuccess(ArrayList<String> apps, String ip, int port) {
        AccCallback callback = accCallback;
        if (callback != null) {
            callback.onAccSuccess(apps, ip, port);
        }
    }

    /** Up is what the device sends (tx), down what it receives (rx). */
    public static void notifyPathDetails(long up, long down, ArrayList<PathDetail> pathDetails) {
        AccCallback callback = accCallback;
        if (callback != null) {
            // Swapped into AccCallback's (tRx, tTx) order; e.g. up 100 and down 900 arrive as
            // onAccDataUpdate(900, 100, ...).
            callback.onAccDataUpdate(down, up, pathDetails);
        }
    }

    public static void notifyNetworkState(int transport, boolean connected, String connectType) {
        AccCallback callback = accCallback;
        if (callback != null) {
            callback.onNetworkStateChanged(transport, connected, connectType);
        }
    }

    public static void notifySummaryInfo(String summary) {
        AccCallback callback = accCallback;
        if (callback != null) {
            callback.onSummaryInfoUpdate(summary);
        }
    }
}
