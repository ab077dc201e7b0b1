/*
 * Binder interface for eight callbacks from service to client. Proxy writes the interface token
 * and the arguments into a Parcel and transacts with flags 0, so each call blocks until the remote
 * Stub's onTransact has run the method and replied. Stub checks the token, reads the fields in the
 * same order and dispatches by transaction code. asInterface returns the local object in-process,
 * so calls there skip parceling.
 */
package com.android.linkboost.multi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder callback from MpAccVpnService to its client. Stub and Proxy must agree on DESCRIPTOR, the
 * codes and the argument order.
 */
public interface AccCallback2 extends IInterface {
    void onVpnStatusChanged(int status, int code, String message) throws RemoteException;

    void onPathDetailUpdate(long bwups, long bwdownps, List<PathDetail> pathDetails) throws RemoteException;

    void onMessage(String message) throws RemoteException;

    void onLogInfoUpdate(String tag, String info) throws RemoteException;

    void onEvent(int event, String msg) throws RemoteException;

    void onNetworkStateChanged(int transport, boolean connected, String connectType) throws RemoteException;

    void onAccFail(List<String> failIp, int errorCode, String errorMessage) throws RemoteException;

    void onAccSuccess(List<String> successIp, String connectId, String gatewayIp, int gatewayPort) throws RemoteException;

    abstract class Stub extends Binder implements AccCallback2 {
        /**
         * Interface token that each Proxy request starts with; enforceInterface throws
         * SecurityException when a parcel carries a different one.
         */
        private static final String DESCRIPTOR = "com.android.linkboost.multi.IAccCallback";
        /**
         * The eight codes are consecutive from FIRST_CALL_TRANSACTION, which lets onTransact
         * range-check them as one block; inserting a code breaks that check and the default
         * branch.
         */
        static final int TRANSACTION_onVpnStatusChanged = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onPathDetailUpdate = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onMessage = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onLogInfoUpdate = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onEvent = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onNetworkStateChanged = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_onAccFail = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_onAccSuccess = IBinder.FIRST_CALL_TRANSACTION + 7;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
            // finds it.
            this.attachInterface(this, DESCRIPTOR);
        }

        /** The local Stub in the same process, otherwise a Proxy; null for a null binder. */
        public static AccCallback2 asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A local object under this descriptor that is not an AccCallback2 still gets a Proxy.
            return local instanceof AccCallback2 ? (AccCallback2) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Interface queries get the descriptor back, with no token check.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside the eight go to Binder's default handling, which answers its own
            // system codes and returns false for unknown ones.
            if (code < TRANSACTION_onVpnStatusChanged || code > TRANSACTION_onAccSuccess) {
                return super.onTransact(code, data, reply, flags);
            }
            // Fails the call before any field is read when the token does not match.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_onVpnStatusChanged:
                    onVpnStatusChanged(data.readInt(), data.readInt(), data.readString());
                    break;
                case TRANSACTION_onPathDetailUpdate:
                    // createTypedArrayList rebuilds each entry with PathDetail.CREATOR, mirroring
                    // writeTypedList; a null list arrives as null.
                    onPathDetailUpdate(data.readLong(), data.readLong(), data.createTypedArrayList(PathDetail.CREATOR));
                    break;
                case TRANSACTION_onMessage:
                    onMessage(data.readString());
                    break;
                case TRANSACTION_onLogInfoUpdate:
                    onLogInfoUpdate(data.readString(), data.readString());
                    break;
                case TRANSACTION_onEvent:
                    onEvent(data.readInt(), data.readString());
                    break;
                case TRANSACTION_onNetworkStateChanged:
                    // The boolean travels as an int; any nonzero value is true, matching the
                    // Proxy's 1 or 0.
                    onNetworkStateChanged(data.readInt(), data.readInt() != 0, data.readString());
                    break;
                case TRANSACTION_onAccFail:
                    // createStringArrayList mirrors writeStringList, so a null list arrives as
                    // null.
                    onAccFail(data.createStringArrayList(), data.readInt(), data.readString());
                    break;
                // Only TRANSACTION_onAccSuccess reaches default, because the range check admits no
                // other code.
                default:
                    // Read order matches Proxy.onAccSuccess: list, connectId, gatewayIp, then
                    // port.
                    onAccSuccess(data.createStringArrayList(), data.readString(), data.readString(), data.readInt());
                    break;
            }
            // Writes the no-exception header that the Proxy's readException expects at the start
            // of the reply.
            reply.writeNoException();
            return true;
        }

        public static class Proxy implements AccCallback2 {
            /**
             * The remote binder that every call transacts on and that asBinder returns.
             */
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private Parcel request() {
                // Takes a pooled parcel; call recycles it, so callers must not touch it
                // afterwards.
                Parcel data = Parcel.obtain();
                // The token must come before the arguments, because the Stub's enforceInterface
                // reads it first.
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /** Sends the request, recycles both parcels and rethrows what the service threw. */
            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    // Flags 0 make the call synchronous; a dead remote throws DeadObjectException,
                    // a RemoteException.
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onVpnStatusChanged(int status, int code, String message) throws RemoteException {
                Parcel data = request();
                data.writeInt(status);
                data.writeInt(code);
                data.writeString(message);
                call(TRANSACTION_onVpnStatusChanged, data);
            }

            @Override
            public void onPathDetailUpdate(long bwups, long bwdownps, List<PathDetail> pathDetails) throws RemoteException {
                Parcel data = request();
                data.writeLong(bwups);
                data.writeLong(bwdownps);
                // writeTypedList writes the size, then each element through its writeToParcel; a
                // null list writes -1.
                data.writeTypedList(pathDetails);
                call(TRANSACTION_onPathDetailUpdate, data);
            }

            @Override
            public void onMessage(String message) throws RemoteException {
                Parcel data = request();
                data.writeString(message);
                call(TRANSACTION_onMessage, data);
            }

            @Override
            public void onLogInfoUpdate(String tag, String info) throws RemoteException {
                Parcel data = request();
                data.writeString(tag);
                data.writeString(info);
                call(TRANSACTION_onLogInfoUpdate, data);
            }

            @Override
            public void onEvent(int event, String msg) throws RemoteException {
                Parcel data = request();
                data.writeInt(event);
                data.writeString(msg);
                call(TRANSACTION_onEvent, data);
            }

            @Override
            public void onNetworkStateChanged(int transport, boolean connected, String connectType) throws RemoteException {
                Parcel data = request();
                data.writeInt(transport);
                // 1 or 0, read back on the Stub side as nonzero is true.
                data.writeInt(connected ? 1 : 0);
                data.writeString(connectType);
                call(TRANSACTION_onNetworkStateChanged, data);
            }

            @Override
            public void onAccFail(List<String> failIp, int errorCode, String errorMessage) throws RemoteException {
                Parcel data = request();
                data.writeStringList(failIp);
                data.writeInt(errorCode);
                data.writeString(errorMessage);
                call(TRANSACTION_onAccFail, data);
            }

            @Override
            public void onAccSuccess(List<String> successIp, String connectId, String gatewayIp, int gatewayPort) throws RemoteException {
                Parcel data = request();
                // Field order must match the Stub's reads: list, connectId, gatewayIp, port.
                data.writeStringList(successIp);
                data.writeString(connectId);
                data.writeString(gatewayIp);
                data.writeInt(gatewayPort);
                call(TRANSACTION_onAccSuccess, data);
            }
        }
    }
}
