/*
 * Keeps one process-wide list of MetricServiceCallback listeners and forwards each event to every
 * registered listener in registration order. All state is static, so every caller shares the same
 * list. Each notify method maps to one callback method, but the names do not always match:
 * notifyMessage calls onInterfaceChanged, and notifyCodeMessage calls onServerUpdate.
 */
package com.android.linkboost.multi;

import android.os.RemoteException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MetricCallbackDispatcher {
    /**
     * The copy-on-write list lets notify loops iterate a snapshot while other threads add or
     * remove listeners, without a ConcurrentModificationException.
     */
    public static final List<MetricServiceCallback> listeners = new CopyOnWriteArrayList<>();

    public static void addListener(MetricServiceCallback listener) {
        // Duplicates are detected with equals, so adding a listener equal to one already present
        // leaves a single entry.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(MetricServiceCallback listener) {
        listeners.remove(listener);
    }

    public static void clearListeners() {
        listeners.clear();
    }

    public static void notifyLogInfo(String key, String value){
        for (MetricServiceCallback listener : listeners) {
            try {
                // A RemoteException from one listener is printed and the loop moves on to the
                // rest. Other exceptions are not caught, and they stop delivery to the remaining
                // listeners.
                listener.onLogInfoUpdate(key, value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void notifyServerUpdate(int update, String key, int value){
        for (MetricServiceCallback listener : listeners) {
            try {
                listener.onDetectServerUpdate(update, key, value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void notifyMessage(int code, String message) {
        for (MetricServiceCallback listener : listeners) {
            try {
                listener.onInterfaceChanged(code, message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void notifyCodeMessage(int code, String message) {
        for (MetricServiceCallback listener : listeners) {
            try {
                listener.onServerUpdate(code, message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void notifyNoPolicy(int code) {
        for (MetricServiceCallback listener : listeners) {
            try {
                listener.onNoPolicy(code);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void notifyStateChanged(int state, int value) {
        for (MetricServiceCallback listener : listeners) {
            try {
                listener.onLinkStatus(state, value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void notifyStartMpAcc(int code) {
        for (MetricServiceCallback listener : listeners) {
            try {
                listener.onStartMpAcc(code);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void notifyStartQos(int code) {
        for (MetricServiceCallback listener : listeners) {
            try {
                listener.onStartQos(code);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

}
