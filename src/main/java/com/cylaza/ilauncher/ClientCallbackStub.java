/*
 * Receives the three callback calls on the local side and sends them from the remote side. A
 * caller-side Proxy packs the interface token and a ClientIdentity or an array of them into a
 * Parcel and sends it with the matching transaction code. onTransact checks the token, rebuilds
 * the argument and calls the abstract method of the same name. Codes, token writes and argument
 * encoding must agree on both sides.
 */
package com.cylaza.ilauncher;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Local side of {@link ClientCallback}. asInterface gives the local object for its own binder, and
 * a proxy that sends each call as a one-way transaction for a binder from another process.
 */
public abstract class ClientCallbackStub extends Binder implements ClientCallback {

    static final String DESCRIPTOR = "com.cylaza.ilauncher.ClientCallback";
    /**
     * Codes count up from FIRST_CALL_TRANSACTION in the order the Proxy uses them. Renumbering one
     * side alone routes calls to the wrong method.
     */
    static final int TRANSACTION_ON_RESULT = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_ON_RESULT_ARRAY = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_ON_FAILURE = IBinder.FIRST_CALL_TRANSACTION + 2;

    public ClientCallbackStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static ClientCallback asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof ClientCallback) {
            return (ClientCallback) local;
        }
        return new Proxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * Runs on a binder thread. Codes not listed fall through to Binder's own handling, which
     * covers the standard system transactions.
     */
    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case TRANSACTION_ON_RESULT:
                data.enforceInterface(DESCRIPTOR);
                // A leading int of 0 marks a null argument, the form writeTypedObject produces, so
                // a null result reaches onResult as null.
                onResult(data.readInt() != 0 ? ClientIdentity.CREATOR.readFromParcel(data) : null);
                return true;
            case TRANSACTION_ON_RESULT_ARRAY:
                data.enforceInterface(DESCRIPTOR);
                onResultArray((ClientIdentity[]) data.createTypedArray(ClientIdentity.CREATOR));
                return true;
            case TRANSACTION_ON_FAILURE:
                data.enforceInterface(DESCRIPTOR);
                onFailure(data.readInt() != 0 ? ClientIdentity.CREATOR.readFromParcel(data) : null);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }

    private static class Proxy implements ClientCallback {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public void onResult(ClientIdentity clientIdentity) throws RemoteException {
            Parcel data = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                // Writes a presence int before the object, which onTransact reads back to tell
                // null from a value.
                data.writeTypedObject(clientIdentity, 0);
                // FLAG_ONEWAY returns without waiting for the other side. There is therefore no
                // reply parcel, and an exception thrown inside the callee never comes back to the
                // caller.
                remote.transact(TRANSACTION_ON_RESULT, data, null, IBinder.FLAG_ONEWAY);
            } finally {
                data.recycle();
            }
        }

        @Override
        public void onResultArray(ClientIdentity[] clientIdentitys) throws RemoteException {
            Parcel data = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeTypedArray(clientIdentitys, 0);
                remote.transact(TRANSACTION_ON_RESULT_ARRAY, data, null, IBinder.FLAG_ONEWAY);
            } finally {
                data.recycle();
            }
        }

        @Override
        public void onFailure(ClientIdentity clientIdentity) throws RemoteException {
            Parcel data = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeTypedObject(clientIdentity, 0);
                remote.transact(TRANSACTION_ON_FAILURE, data, null, IBinder.FLAG_ONEWAY);
            } finally {
                data.recycle();
            }
        }
    }
}
