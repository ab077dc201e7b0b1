/*
 * Defines a Binder IPC contract for a callback object that carries notifications (the on* methods,
 * with int and String arguments) and queries that return an int or a boolean. Stub is the
 * receiving side: onTransact reads a transaction code and its Parcel, calls the matching
 * implementation method and writes the reply. MetricServiceCallbackProxy is the sending side: it
 * writes the arguments into a Parcel, transacts on a remote IBinder and reads back the status and
 * any result. asInterface chooses between a same-process object and a new proxy. Both sides must
 * agree on the descriptor, the transaction codes and the order of the arguments in each Parcel.
 */
package com.android.linkboost.multi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MetricServiceCallback extends IInterface {

    /**
     * Remote getters return the int that the stub writes after its no-exception header. Boolean
     * getters travel as an int, 1 or 0.
     */
    int getCurrentStatus() throws RemoteException;

    int getVpnStatusCode() throws RemoteException;

    void onStartMpAcc(int a) throws RemoteException;

    void onInterfaceChanged(int a, String b) throws RemoteException;

    void onServerUpdate(int a, String b) throws RemoteException;

    void onStartQos(int a) throws RemoteException;

    void onLinkStatus(int a, int b) throws RemoteException;

    void onNoPolicy(int a) throws RemoteException;

    void onDetectServerUpdate(int a, String b, int c) throws RemoteException;

    void onLogInfoUpdate(String a, String b) throws RemoteException;

    boolean isVpnKeepAlive() throws RemoteException;

    boolean hasPlugins() throws RemoteException;

    boolean isSocksEnabled() throws RemoteException;

    int getUdpAccStatus() throws RemoteException;

    int getAccLinks() throws RemoteException;

    int getSocksPort() throws RemoteException;

    /** Local-side IPC implementation stub class. */
    abstract class Stub extends Binder implements MetricServiceCallback {
        /**
         * Written first by every proxy call as the interface token, checked by enforceInterface in
         * every stub case, and used as the key for attachInterface and queryLocalInterface. If the
         * two sides use different strings, enforceInterface rejects every call.
         */
        private static final String DESCRIPTOR = "com.android.linkboost.multi.IMetricServiceCallback";
        /**
         * Each code selects one case in onTransact and is sent by the matching proxy method. The
         * sixteen values 1 to 16 are all distinct, and the peer must use the same numbers. Any
         * other code goes to Binder's default handling.
         */
        static final int TRANSACTION_getVpnStatusCode = 10;
        static final int TRANSACTION_getAccLinks = 12;
        static final int TRANSACTION_getCurrentStatus = 9;
        static final int TRANSACTION_getSocksPort = 16;
        static final int TRANSACTION_getUdpAccStatus = 11;
        static final int TRANSACTION_isVpnKeepAlive = 13;
        static final int TRANSACTION_hasPlugins = 14;
        static final int TRANSACTION_isSocksEnabled = 15;
        static final int TRANSACTION_onDetectServerUpdate = 1;
        static final int TRANSACTION_onInterfaceChanged = 4;
        static final int TRANSACTION_onLinkStatus = 6;
        static final int TRANSACTION_onLogInfoUpdate = 8;
        static final int TRANSACTION_onNoPolicy = 7;
        static final int TRANSACTION_onServerUpdate = 2;
        static final int TRANSACTION_onStartMpAcc = 3;
        static final int TRANSACTION_onStartQos = 5;

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // Registers this object under DESCRIPTOR. A later queryLocalInterface on the same
            // binder then returns it, so asInterface can skip the proxy within one process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.android.linkboost.multi.IMetricServiceCallback
         * interface, generating a proxy if needed.
         */
        public static MetricServiceCallback asInterface(IBinder obj) {
            // A null binder yields null, so callers must check the result before use.
            if ((obj == null)) {
                return null;
            }
            // This is non-null only when the binder is a local object attached under the same
            // descriptor. Calls on it are then direct Java calls with no parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof MetricServiceCallback))) {
                return ((MetricServiceCallback) iin);
            }
            // Otherwise the binder is wrapped in a fresh proxy on every call; proxies are not
            // cached here.
            return new Stub.MetricServiceCallbackProxy(obj);
        }

        /**
         * Returns the static proxy field, which stays null unless some code assigns it. Proxies
         * consult it only when transact reports the code as unhandled.
         */
        public static MetricServiceCallback getDefaultImpl() {
            return MetricServiceCallbackProxy.defaultImpl;
        }

        @Override
        public IBinder asBinder() {
            // The stub is itself the Binder, so it hands out itself.
            return this;
        }

        @Override
        public boolean onTransact(
                int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case follows the same order. It enforces the token, reads the arguments in
            // exactly the order the proxy wrote them, calls the implementation, writes the
            // no-exception header and then any result. Returning true marks the code as handled.
            String descriptor = DESCRIPTOR;
            switch (code) {
                // Answers the descriptor query without enforceInterface, since this query carries
                // no token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onDetectServerUpdate: {
                    // enforceInterface consumes the token the proxy wrote. It must come before the
                    // reads, or the first readInt would land on the token.
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    String _arg1;
                    // The String is read back as written, including null if the proxy sent null.
                    _arg1 = data.readString();
                    int _arg2;
                    _arg2 = data.readInt();
                    // The order of the reads, int then String then int, mirrors
                    // onDetectServerUpdate in the proxy. Swapping either side misreads the
                    // arguments.
                    this.onDetectServerUpdate(_arg0, _arg1, _arg2);
                    // This header goes before any result so that the proxy's readException
                    // consumes it and the next read finds the payload.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onServerUpdate: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    this.onServerUpdate(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onStartMpAcc: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.onStartMpAcc(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onInterfaceChanged: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    this.onInterfaceChanged(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onStartQos: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.onStartQos(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onLinkStatus: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    this.onLinkStatus(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onNoPolicy: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.onNoPolicy(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onLogInfoUpdate: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    // Both arguments are Strings and are read in the order the proxy wrote them, a
                    // then b.
                    this.onLogInfoUpdate(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCurrentStatus: {
                    data.enforceInterface(descriptor);
                    int _result = this.getCurrentStatus();
                    reply.writeNoException();
                    // The result follows the header; the proxy reads it with readInt only after
                    // readException.
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getVpnStatusCode: {
                    data.enforceInterface(descriptor);
                    int _result = this.getVpnStatusCode();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getUdpAccStatus: {
                    data.enforceInterface(descriptor);
                    int _result = this.getUdpAccStatus();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getAccLinks: {
                    data.enforceInterface(descriptor);
                    int _result = this.getAccLinks();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_isVpnKeepAlive: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.isVpnKeepAlive();
                    reply.writeNoException();
                    // The boolean is encoded as an int: true becomes 1 and false becomes 0. The
                    // proxy maps any nonzero value back to true.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_hasPlugins: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.hasPlugins();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_isSocksEnabled: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.isSocksEnabled();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getSocksPort: {
                    data.enforceInterface(descriptor);
                    int _result = this.getSocksPort();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                default: {
                    // Unknown codes go to Binder.onTransact, which handles the framework's own
                    // codes and reports the rest as unhandled.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Holds the remote binder. Each method obtains two Parcels, writes the token and
         * arguments, and makes a blocking transact with flags 0. If transact returns false and a
         * default implementation is set, the call is delegated to it; otherwise the method reads
         * the status and result. Both Parcels are recycled in a finally block.
         */
        public static class MetricServiceCallbackProxy implements MetricServiceCallback {
            /**
             * Static, so one value is shared by all proxies. It is used only as the fallback when
             * transact returns false.
             */
            public static MetricServiceCallback defaultImpl;
            /**
             * The binder that every transact goes through; asBinder also returns it.
             */
            public IBinder remote;

            public MetricServiceCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void onLinkStatus(int a, int b) throws RemoteException {
                // Parcels come from a pool. The finally block returns both even when transact or
                // readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(a);
                    _data.writeInt(b);
                    // Flags 0 make this a two-way call that waits for the reply. A false result
                    // means the remote did not handle the code.
                    boolean _status = remote.transact(TRANSACTION_onLinkStatus, _data, _reply, 0);
                    // The fallback applies only when transact returns false and a default is set.
                    // If transact returns false and no default is set, the code still goes on to
                    // readException.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onLinkStatus(a, b);
                        return;
                    }
                    // Rethrows an exception that the remote side recorded in the reply; after
                    // writeNoException it returns normally.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onInterfaceChanged(int a, String b) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(a);
                    // Arguments are written int then String, the order the stub's
                    // onInterfaceChanged case reads them.
                    _data.writeString(b);
                    boolean _status = remote.transact(TRANSACTION_onInterfaceChanged, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onInterfaceChanged(a, b);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean hasPlugins() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // No arguments follow the token, so the stub's case reads nothing after
                    // enforceInterface.
                    boolean _status = remote.transact(TRANSACTION_hasPlugins, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().hasPlugins();
                    }
                    _reply.readException();
                    // Any nonzero value counts as true, for example 1 gives true and 0 gives
                    // false.
                    int _result = _reply.readInt();
                    return ((_result != 0));
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped binder, so passing this proxy on to another call sends the
                // original remote binder.
                return remote;
            }

            @Override
            public boolean isVpnKeepAlive() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = remote.transact(TRANSACTION_isVpnKeepAlive, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isVpnKeepAlive();
                    }
                    _reply.readException();
                    int _result = _reply.readInt();
                    return ((_result != 0));
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onServerUpdate(int a, String b) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(a);
                    _data.writeString(b);
                    boolean _status = remote.transact(TRANSACTION_onServerUpdate, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onServerUpdate(a, b);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isSocksEnabled() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = remote.transact(TRANSACTION_isSocksEnabled, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isSocksEnabled();
                    }
                    _reply.readException();
                    int _result = _reply.readInt();
                    return ((_result != 0));
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getCurrentStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = remote.transact(TRANSACTION_getCurrentStatus, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getCurrentStatus();
                    }
                    _reply.readException();
                    // The int is read only after readException, because the stub writes its header
                    // before the result.
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getSocksPort() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = remote.transact(TRANSACTION_getSocksPort, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getSocksPort();
                    }
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getAccLinks() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = remote.transact(TRANSACTION_getAccLinks, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getAccLinks();
                    }
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getVpnStatusCode() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = remote.transact(TRANSACTION_getVpnStatusCode, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getVpnStatusCode();
                    }
                    _reply.readException();
                    // Same flow as the other int getters; the int is returned straight from the
                    // reply.
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getUdpAccStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = remote.transact(TRANSACTION_getUdpAccStatus, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getUdpAccStatus();
                    }
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDetectServerUpdate(int a, String b, int c) throws RemoteException {
                // The declarations are split from the assignments, but the flow matches the other
                // proxy methods.
                Parcel _data;
                Parcel _reply;
                boolean _status;
                _data = Parcel.obtain();
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(a);
                    // Written int, String, int, in the order the stub's onDetectServerUpdate case
                    // reads them back.
                    _data.writeString(b);
                    _data.writeInt(c);
                    _status = remote.transact(TRANSACTION_onDetectServerUpdate, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onDetectServerUpdate(a, b, c);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onLogInfoUpdate(String a, String b) throws RemoteException {
                Parcel _data;
                Parcel _reply;
                boolean _status;
                _data = Parcel.obtain();
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Two Strings are written a then b; the stub reads them in the same order.
                    _data.writeString(a);
                    _data.writeString(b);
                    _status = remote.transact(TRANSACTION_onLogInfoUpdate, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onLogInfoUpdate(a, b);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onNoPolicy(int a) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A single int follows the token, and it is the only value the stub reads for
                    // this code.
                    _data.writeInt(a);
                    boolean _status = remote.transact(TRANSACTION_onNoPolicy, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onNoPolicy(a);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onStartMpAcc(int a) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(a);
                    boolean _status = remote.transact(TRANSACTION_onStartMpAcc, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onStartMpAcc(a);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onStartQos(int a) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(a);
                    boolean _status = remote.transact(TRANSACTION_onStartQos, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onStartQos(a);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
