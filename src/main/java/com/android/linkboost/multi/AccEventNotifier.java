/*
 * Each notify method wraps one AccCallback2 call in an Event lambda, and notifyAll runs it for
 * every entry of the shared callbacks list in registration order. CopyOnWriteArrayList lets
 * register and unregister run during a broadcast without ConcurrentModificationException.
 * Duplicates and removal are matched with equals.
 */
package com.android.linkboost.multi;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Service side: sends the acceleration events to every registered client callback. A callback that
 * throws is skipped for that event and stays registered.
 */
public class AccEventNotifier {
    /**
     * Public, static and shared by the whole process; release empties it for everyone.
     */
    public static final List<AccCallback2> callbacks = new CopyOnWriteArrayList<>();

    private interface Event {
        void send(AccCallback2 callback) throws RemoteException;
    }

    private static void notifyAll(Event event) {
        // Iterates a snapshot, so a callback added or removed mid-loop takes effect from the next
        // event; for a Proxy each send is a blocking binder call.
        for (AccCallback2 callback : callbacks) {
            try {
                event.send(callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void registerCallback(AccCallback2 callback) {
        // Null is ignored, and a callback already in the list is not added twice.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public static void unregisterCallback(AccCallback2 callback) {
        callbacks.remove(callback);
    }

    public static void release() {
        callbacks.clear();
    }

    public static void notifyOnAccFailed(ArrayList<String> apps, int code, String msg) {
        notifyAll(callback -> callback.onAccFail(apps, code, msg));
    }

    public static void notifyOnAccSuccess(ArrayList<String> apps, String connectId, String ip, int port) {
        notifyAll(callback -> callback.onAccSuccess(apps, connectId, ip, port));
    }

    public static void notifyStatus(int status, int code, String msg) {
        notifyAll(callback -> callback.onVpnStatusChanged(status, code, msg));
    }

    public static void notifyPathDetails(long up, long down, List<PathDetail> pathDetails) {
        // All callbacks receive the same pathDetails list object.
        notifyAll(callback -> callback.onPathDetailUpdate(up, down, pathDetails));
    }

    /** The detect addresses from registration ("ip:port;ip:port"), for the client's measurement. */
    public static void updateDetectAddr(String addrs) {
        notifyAll(callback -> callback.onMessage(addrs));
    }

    public static void onLogInfo(String tag, String msg) {
        notifyAll(callback -> callback.onLogInfoUpdate(tag, msg));
    }
}
