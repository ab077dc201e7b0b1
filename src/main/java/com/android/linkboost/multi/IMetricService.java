/*
 * Defines a binder IPC contract for a metric service, along with its Stub and Proxy marshalling. A
 * caller passes a service binder to Stub.asInterface and gets either the in-process implementation
 * or a Proxy. Each Proxy method writes the descriptor token and its arguments into a Parcel, sends
 * them under a fixed transaction code, and reads back an exception header plus any return value.
 * On the service side, onTransact checks the token, reads the same arguments in the same order,
 * calls the concrete method, and writes the reply. Listeners cross the process boundary as binders
 * and are rebuilt as MetricServiceCallback objects on the receiving side.
 */
package com.android.linkboost.multi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method declares RemoteException because the call may run in another process through a
 * Proxy. A concrete Stub subclass supplies the implementations, which onTransact calls.
 */
public interface IMetricService extends IInterface {
    void setServerInfo(String json) throws RemoteException;

    void startMpAcc(int mode) throws RemoteException;

    void setMode(int value) throws RemoteException;

    void startQos(int mode) throws RemoteException;

    /**
     * The boolean travels as an int: the Proxy writes 1 or 0, and the Stub treats any non-zero
     * value as true.
     */
    void reportDetail(int delay, String callback, boolean success) throws RemoteException;

    /**
     * queryValue is the only method that returns a value. That string is written into the reply
     * after the exception header.
     */
    String queryValue(int key) throws RemoteException;

    void reset() throws RemoteException;

    void stopAll() throws RemoteException;

    /**
     * A null listener is still sent, as a null binder, so the service side always finds a binder
     * slot to read.
     */
    void registerListener(MetricServiceCallback  listener) throws RemoteException;
    
    void unregisterListener(MetricServiceCallback listener) throws RemoteException;

    /**
     * Base class for the service implementation. A subclass implements the ten interface methods.
     * The constructor registers the object as its own local interface, so same-process callers
     * reach it directly without Parcel marshalling.
     */
    abstract class Stub extends Binder implements IMetricService {
        /**
         * Every Proxy call writes this token and every Stub case checks it. Both ends must use the
         * same string, or enforceInterface rejects the call with a SecurityException.
         */
        private static final String DESCRIPTOR =
                "com.android.linkboost.multi.IMetricServiceInterface";
        /**
         * These codes are the wire contract between Proxy and Stub. They do not follow the method
         * declaration order. Changing any number breaks a peer built with the old numbering,
         * because the Stub switches on the number alone.
         */
        static final int TRANSACTION_unregisterListener = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_registerListener = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setMode = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_startQos = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_reset = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_stopAll = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_setServerInfo = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_reportDetail = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_startMpAcc = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_queryValue = IBinder.FIRST_CALL_TRANSACTION + 9;
        public Stub() {
            // After this call, queryLocalInterface(DESCRIPTOR) on this binder returns this object,
            // which asInterface relies on to skip the Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. Returns the local object when the binder lives in this
         * process and implements the interface. Otherwise it wraps the binder in a Proxy, creating
         * a new one on each call.
         */
        public static IMetricService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
                return (IMetricService) (((iInterface != null) && (iInterface
                        instanceof IMetricService))
                                ? ((IMetricService) iInterface)
                                : new Proxy(binder));
            }
        }

        /**
         * Returns the static fallback held on Proxy. Proxy methods consult it only when transact
         * reports that the code was not handled.
         */
        public static IMetricService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Every case follows the same order: enforce the token, read the arguments in the order
         * the Proxy wrote them, call the implementation, then write the no-exception header before
         * any result. If the implementation throws, control leaves before writeNoException is
         * reached.
         */
        public boolean onTransact(int code, Parcel reqBuffer, Parcel replyBuffer, int flags) throws RemoteException {
            switch (code) {
                // Answers the descriptor query without enforceInterface, since this transaction
                // exists to ask which interface the binder speaks.
                case INTERFACE_TRANSACTION:
                    replyBuffer.writeString(Stub.DESCRIPTOR);
                    return true;
                case TRANSACTION_setServerInfo:
                    reqBuffer.enforceInterface(Stub.DESCRIPTOR);
                    String detail = reqBuffer.readString();
                    setServerInfo(detail);
                    replyBuffer.writeNoException();
                    return true;
                case TRANSACTION_startMpAcc:
                    reqBuffer.enforceInterface(Stub.DESCRIPTOR);
                    int mode = reqBuffer.readInt();
                    startMpAcc(mode);
                    replyBuffer.writeNoException();
                    return true;
                case TRANSACTION_reportDetail:
                    reqBuffer.enforceInterface(Stub.DESCRIPTOR);
                    int delay = reqBuffer.readInt();
                    String callback = reqBuffer.readString();
                    // Reads delay, then callback, then the flag, matching the Proxy's write order.
                    // A Proxy call with (120, "x", true) puts token, 120, "x", 1 in the Parcel.
                    boolean success = reqBuffer.readInt() != 0;
                    reportDetail(delay, callback, success);
                    replyBuffer.writeNoException();
                    return true;
                case TRANSACTION_queryValue:
                    reqBuffer.enforceInterface(Stub.DESCRIPTOR);
                    int param0 =reqBuffer.readInt();
                    String data = queryValue(param0);
                    // The header must come first because the Proxy calls readException before
                    // readString. Swapping these two lines would make the Proxy misread the reply.
                    replyBuffer.writeNoException();
                    replyBuffer.writeString(data);
                    return true;
                case TRANSACTION_unregisterListener:
                    reqBuffer.enforceInterface(Stub.DESCRIPTOR);
                    // The binder read from the request is converted back through
                    // MetricServiceCallback.Stub.asInterface before the implementation sees it.
                    unregisterListener(MetricServiceCallback.Stub.asInterface(reqBuffer.readStrongBinder()));
                    replyBuffer.writeNoException();
                    return true;
                case TRANSACTION_registerListener:
                    reqBuffer.enforceInterface(Stub.DESCRIPTOR);
                    registerListener(MetricServiceCallback.Stub.asInterface(reqBuffer.readStrongBinder()));
                    replyBuffer.writeNoException();
                    return true;
                case TRANSACTION_stopAll:
                    reqBuffer.enforceInterface(Stub.DESCRIPTOR);
                    stopAll();
                    replyBuffer.writeNoException();
                    return true;
                case TRANSACTION_reset:
                    reqBuffer.enforceInterface(Stub.DESCRIPTOR);
                    reset();
                    replyBuffer.writeNoException();
                    return true;

                case TRANSACTION_startQos:
                    reqBuffer.enforceInterface(Stub.DESCRIPTOR);
                    int scene = reqBuffer.readInt();
                    startQos(scene);
                    replyBuffer.writeNoException();
                    return true;
                
                
                case TRANSACTION_setMode:
                    reqBuffer.enforceInterface(Stub.DESCRIPTOR);
                    int value = reqBuffer.readInt();
                    setMode(value);
                    replyBuffer.writeNoException();
                    return true;

                // Unknown codes go to Binder.onTransact, which handles the platform's built-in
                // transactions and otherwise returns false so the caller learns the code was not
                // handled.
                default:
                    return super.onTransact(code, reqBuffer, replyBuffer, flags);
            }
        }

        /**
         * Client-side implementation that marshals each call over mRemote. Every method obtains
         * two pooled Parcels and recycles both in finally, so neither may be touched after the
         * method returns.
         */
        public static class Proxy implements IMetricService {
            public IBinder mRemote;

            /**
             * A single static fallback shared by every Proxy instance. While it is null, a false
             * return from transact still goes on to readException.
             */
            public static IMetricService sDefaultImpl;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void setServerInfo(String detail) throws RemoteException {
                Parcel reqBuffer = Parcel.obtain();
                Parcel replyBuffer = Parcel.obtain();
                try {
                    reqBuffer.writeInterfaceToken(Stub.DESCRIPTOR);
                    reqBuffer.writeString(detail);
                    // transact returns false when the remote side did not handle the code. Only in
                    // that case, and only with a default implementation set, does the call run on
                    // that implementation instead. Otherwise readException rethrows any exception
                    // the service recorded in the reply.
                    if (mRemote.transact(Stub.TRANSACTION_setServerInfo, reqBuffer, replyBuffer, 0) ||
                            Stub.getDefaultImpl() == null) {
                        replyBuffer.readException();
                    } else {
                        Stub.getDefaultImpl().setServerInfo(detail);
                    }
                } finally {
                    replyBuffer.recycle();
                    reqBuffer.recycle();
                }
            }

            @Override
            public void reportDetail(int delay, String callback, boolean success) throws RemoteException {
                Parcel reqBuffer = Parcel.obtain();
                Parcel replyBuffer = Parcel.obtain();
                try {
                    reqBuffer.writeInterfaceToken(Stub.DESCRIPTOR);
                    reqBuffer.writeInt(delay);
                    reqBuffer.writeString(callback);
                    // Written as 1 or 0 because the Stub reads this slot with readInt.
                    reqBuffer.writeInt(success?1:0);
                    if (mRemote.transact(Stub.TRANSACTION_reportDetail, reqBuffer, replyBuffer, 0) ||
                            Stub.getDefaultImpl() == null) {
                        replyBuffer.readException();
                    } else {
                        Stub.getDefaultImpl().reportDetail(delay,callback, success);
                    }
                } finally {
                    replyBuffer.recycle();
                    reqBuffer.recycle();
                }
            }

            @Override
            public void startMpAcc(int value) throws RemoteException {
                Parcel reqBuffer = Parcel.obtain();
                Parcel replyBuffer = Parcel.obtain();
                try {
                    reqBuffer.writeInterfaceToken(Stub.DESCRIPTOR);
                    reqBuffer.writeInt(value);
                    if (mRemote.transact(Stub.TRANSACTION_startMpAcc, reqBuffer, replyBuffer, 0) ||
                            Stub.getDefaultImpl() == null) {
                        replyBuffer.readException();
                    } else {
                        Stub.getDefaultImpl().startMpAcc(value);
                    }
                } finally {
                    replyBuffer.recycle();
                    reqBuffer.recycle();
                }
            }

            @Override
            public String queryValue(int id) throws RemoteException {
                Parcel reqBuffer = Parcel.obtain();
                Parcel replyBuffer = Parcel.obtain();
                // Declared outside the try so the value survives the finally block that recycles
                // both Parcels.
                String data;
                try {
                    reqBuffer.writeInterfaceToken(Stub.DESCRIPTOR);
                    reqBuffer.writeInt(id);
                    if (mRemote.transact(Stub.TRANSACTION_queryValue, reqBuffer, replyBuffer, 0) ||
                            Stub.getDefaultImpl() == null) {
                        replyBuffer.readException();
                        // Read after readException, in the same order the Stub wrote the reply.
                        data = replyBuffer.readString();
                    } else {
                        data = Stub.getDefaultImpl().queryValue(id);
                    }
                } finally {
                    replyBuffer.recycle();
                    reqBuffer.recycle();
                }
                return data;
            }

            @Override
            public void unregisterListener(MetricServiceCallback  listener) throws RemoteException {
                Parcel reqBuffer = Parcel.obtain();
                Parcel replyBuffer = Parcel.obtain();
                try {
                    reqBuffer.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A null listener becomes a null binder rather than being skipped, keeping the
                    // request layout fixed for the Stub.
                    reqBuffer.writeStrongBinder((listener != null) ? listener.asBinder() : null);
                    if (mRemote.transact(Stub.TRANSACTION_unregisterListener, reqBuffer, replyBuffer, 0) ||
                            Stub.getDefaultImpl() == null) {
                        replyBuffer.readException();
                    } else {
                        Stub.getDefaultImpl().unregisterListener(listener);
                    }
                } finally {
                    replyBuffer.recycle();
                    reqBuffer.recycle();
                }
            }

            @Override
            public void registerListener(MetricServiceCallback listener) throws RemoteException {
                Parcel reqBuffer = Parcel.obtain();
                Parcel replyBuffer = Parcel.obtain();
                try {
                    reqBuffer.writeInterfaceToken(Stub.DESCRIPTOR);
                    reqBuffer.writeStrongBinder((listener != null) ? listener.asBinder() : null);
                    if (mRemote.transact(Stub.TRANSACTION_registerListener, reqBuffer, replyBuffer, 0) ||
                            Stub.getDefaultImpl() == null) {
                        replyBuffer.readException();
                    } else {
                        Stub.getDefaultImpl().registerListener(listener);
                    }
                } finally {
                    replyBuffer.recycle();
                    reqBuffer.recycle();
                }
            }


            @Override
            public void stopAll() throws RemoteException {
                Parcel reqBuffer = Parcel.obtain();
                Parcel replyBuffer = Parcel.obtain();
                try {
                    reqBuffer.writeInterfaceToken(Stub.DESCRIPTOR);
                    // No arguments follow the token; the transaction code alone tells the Stub
                    // which method to run.
                    if (mRemote.transact(Stub.TRANSACTION_stopAll, reqBuffer, replyBuffer, 0) ||
                            Stub.getDefaultImpl() == null) {
                        replyBuffer.readException();
                    } else {
                        Stub.getDefaultImpl().stopAll();
                    }
                } finally {
                    replyBuffer.recycle();
                    reqBuffer.recycle();
                }
            }

            @Override
            public void reset() throws RemoteException {
                Parcel reqBuffer = Parcel.obtain();
                Parcel replyBuffer = Parcel.obtain();
                try {
                    reqBuffer.writeInterfaceToken(Stub.DESCRIPTOR);

                    if (mRemote.transact(Stub.TRANSACTION_reset, reqBuffer, replyBuffer, 0) ||
                            Stub.getDefaultImpl() == null) {
                        replyBuffer.readException();
                    } else {
                        Stub.getDefaultImpl().reset();
                    }
                } finally {
                    replyBuffer.recycle();
                    reqBuffer.recycle();
                }
            }

            @Override
            public void setMode(int value) throws RemoteException {
                Parcel reqBuffer = Parcel.obtain();
                Parcel replyBuffer = Parcel.obtain();
                try {
                    reqBuffer.writeInterfaceToken(Stub.DESCRIPTOR);
                    reqBuffer.writeInt(value);
                    if (mRemote.transact(Stub.TRANSACTION_setMode, reqBuffer, replyBuffer, 0) ||
                            Stub.getDefaultImpl() == null) {
                        replyBuffer.readException();
                    } else {
                        Stub.getDefaultImpl().setMode(value);
                    }
                } finally {
                    replyBuffer.recycle();
                    reqBuffer.recycle();
                }
            }

            @Override
            public void startQos(int scene) throws RemoteException {
                Parcel reqBuffer = Parcel.obtain();
                Parcel replyBuffer = Parcel.obtain();
                try {
                    reqBuffer.writeInterfaceToken(Stub.DESCRIPTOR);
                    reqBuffer.writeInt(scene);
                    if (mRemote.transact(Stub.TRANSACTION_startQos, reqBuffer, replyBuffer, 0) ||
                            Stub.getDefaultImpl() == null) {
                        replyBuffer.readException();
                    } else {
                        Stub.getDefaultImpl().startQos(scene);
                    }
                } finally {
                    replyBuffer.recycle();
                    reqBuffer.recycle();
                }
            }
        }
    }
}
