/*
 * Defines a binder IPC contract for switching a VPN state and registering AccCallback2 callbacks,
 * together with its Stub and Proxy marshalling. Stub.asInterface hands callers either the
 * in-process implementation or a Proxy. Each Proxy method writes the descriptor token and its
 * arguments, sends them under a numbered transaction, and reads back an exception header and, for
 * the two state methods, a boolean. onTransact on the service side reads the arguments in the same
 * order, calls the concrete method, and writes the reply.
 */
package com.android.linkboost.multi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IVpnService extends IInterface {
    void registerCallback(AccCallback2 callback)  throws RemoteException;
    
    void unregisterCallback(AccCallback2 callback) throws RemoteException;

    /**
     * Both state methods send the flag and the timeout as two ints and return the service's
     * boolean result encoded as an int.
     */
    boolean prepareVpnState(boolean enabled, int timeout) throws RemoteException;

    boolean applyVpnState(boolean enabled, int timeout) throws RemoteException;

    /**
     * Base class for the service implementation. The constructor registers the object as its own
     * local interface, so callers in the same process reach it without Parcel marshalling.
     */
    abstract class Stub extends Binder implements IVpnService {
        private static final String DESCRIPTOR =
                "com.android.linkboost.multi.IVpnServiceInterface";

        /**
         * Register uses FIRST_CALL_TRANSACTION and unregister uses the next code, even though they
         * are declared in reverse. Only the numbers matter to the peer, and both ends must agree
         * on them.
         */
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 1;

        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION;

        static final int TRANSACTION_prepareVpnState = IBinder.FIRST_CALL_TRANSACTION + 2;

        static final int TRANSACTION_applyVpnState = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when the binder is in this process and
         * implements IVpnService, and otherwise a new Proxy.
         */
        public static IVpnService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
                return (IVpnService) (((iInterface != null) && (iInterface
                        instanceof IVpnService))
                                ? ((IVpnService) iInterface)
                                : new Proxy(binder));
            }
        }

        public static IVpnService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel reqBuffer, Parcel replyBuffer, int flags)
                throws RemoteException {
            switch (code) {
                // Answers the descriptor query without checking the token.
                case INTERFACE_TRANSACTION:
                    replyBuffer.writeString(Stub.DESCRIPTOR);
                    return true;
                case TRANSACTION_registerCallback:
                    reqBuffer.enforceInterface(Stub.DESCRIPTOR);
                    registerCallback(AccCallback2.Stub.asInterface(reqBuffer.readStrongBinder()));
                    replyBuffer.writeNoException();
                    return true;
                case TRANSACTION_unregisterCallback:
                    reqBuffer.enforceInterface(Stub.DESCRIPTOR);
                    unregisterCallback(AccCallback2.Stub.asInterface(reqBuffer.readStrongBinder()));
                    replyBuffer.writeNoException();
                    return true;
                case TRANSACTION_prepareVpnState:
                    reqBuffer.enforceInterface(Stub.DESCRIPTOR);
                    // Reads the flag and then the timeout, the order the Proxy writes them. A call
                    // with (true, 3000) arrives as token, 1, 3000.
                    boolean up1 = reqBuffer.readInt() != 0;
                    int timeout1 = reqBuffer.readInt();
                    boolean result1 = prepareVpnState(up1, timeout1);
                    replyBuffer.writeNoException();
                    // The result goes after the no-exception header as 1 or 0, which is the order
                    // the Proxy reads it back.
                    replyBuffer.writeInt((result1 ? 1 : 0));
                    return true;
                case TRANSACTION_applyVpnState:
                    reqBuffer.enforceInterface(Stub.DESCRIPTOR);
                    boolean up2 = reqBuffer.readInt() != 0;
                    int timeout2 = reqBuffer.readInt();
                    boolean result2 = applyVpnState(up2, timeout2);
                    replyBuffer.writeNoException();
                    replyBuffer.writeInt((result2 ? 1 : 0));
                    return true;
                // Unhandled codes fall through to Binder, which returns false for codes it does
                // not know.
                default:
                    return super.onTransact(code, reqBuffer, replyBuffer, flags);
            }
        }

        public static class Proxy implements IVpnService {
            public IBinder mRemote;

            /**
             * A single static fallback shared by every Proxy instance. It is used only when
             * transact returns false.
             */
            public static IVpnService sDefaultImpl;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void registerCallback(AccCallback2 callback) throws RemoteException {
                Parcel reqBuffer = Parcel.obtain();
                Parcel replyBuffer = Parcel.obtain();
                try {
                    reqBuffer.writeInterfaceToken(Stub.DESCRIPTOR);
                    reqBuffer.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    if (mRemote.transact(Stub.TRANSACTION_registerCallback, reqBuffer, replyBuffer, 0) ||
                            Stub.getDefaultImpl() == null) {
                        replyBuffer.readException();
                    } else {
                        Stub.getDefaultImpl().registerCallback(callback);
                    }
                } finally {
                    replyBuffer.recycle();
                    reqBuffer.recycle();
                }
            }

            @Override
            public void unregisterCallback(AccCallback2 callback) throws RemoteException {
                Parcel reqBuffer = Parcel.obtain();
                Parcel replyBuffer = Parcel.obtain();
                try {
                    reqBuffer.writeInterfaceToken(Stub.DESCRIPTOR);
                    reqBuffer.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    if (mRemote.transact(Stub.TRANSACTION_unregisterCallback, reqBuffer, replyBuffer, 0) ||
                            Stub.getDefaultImpl() == null) {
                        replyBuffer.readException();
                    } else {
                        Stub.getDefaultImpl().unregisterCallback(callback);
                    }
                } finally {
                    replyBuffer.recycle();
                    reqBuffer.recycle();
                }
            }

            @Override
            public boolean prepareVpnState(boolean up, int timeout) throws RemoteException {
                Parcel reqBuffer = Parcel.obtain();
                Parcel replyBuffer = Parcel.obtain();
                try {
                    reqBuffer.writeInterfaceToken(Stub.DESCRIPTOR);
                    reqBuffer.writeInt(up ? 1 : 0);
                    reqBuffer.writeInt(timeout);
                    // If transact returns false and a default implementation is set, the call runs
                    // locally. Otherwise readException rethrows any service-side exception before
                    // the result is read.
                    if (mRemote.transact(Stub.TRANSACTION_prepareVpnState, reqBuffer, replyBuffer, 0) ||
                            Stub.getDefaultImpl() == null) {
                        replyBuffer.readException();
                        // Any non-zero reply int counts as true.
                        return replyBuffer.readInt() != 0;
                    } else {
                        return Stub.getDefaultImpl().prepareVpnState(up, timeout);
                    }
                } finally {
                    // The finally block still runs after the return above, so the result is read
                    // before the Parcels go back to the pool.
                    replyBuffer.recycle();
                    reqBuffer.recycle();
                }
            }

            @Override
            public boolean applyVpnState(boolean up, int timeout) throws RemoteException {
                Parcel reqBuffer = Parcel.obtain();
                Parcel replyBuffer = Parcel.obtain();
                try {
                    reqBuffer.writeInterfaceToken(Stub.DESCRIPTOR);
                    reqBuffer.writeInt(up ? 1 : 0);
                    reqBuffer.writeInt(timeout);
                    if (mRemote.transact(Stub.TRANSACTION_applyVpnState, reqBuffer, replyBuffer, 0) ||
                            Stub.getDefaultImpl() == null) {
                        replyBuffer.readException();
                        return replyBuffer.readInt() != 0;
                    } else {
                        return Stub.getDefaultImpl().applyVpnState(up, timeout);
                    }
                } finally {
                    replyBuffer.recycle();
                    reqBuffer.recycle();
                }
            }

        }
    }
}
