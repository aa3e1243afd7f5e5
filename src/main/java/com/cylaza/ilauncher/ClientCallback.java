/*
 * Binder callback that reports a client result as one identity, as an array of identities, or as a
 * failure with an identity.
 */
package com.cylaza.ilauncher;

import android.os.IInterface;
import android.os.RemoteException;

public interface ClientCallback extends IInterface {
    public void onResult(ClientIdentity clientIdentity) throws RemoteException;

    public void onResultArray(ClientIdentity[] clientIdentitys) throws RemoteException;

    public void onFailure(ClientIdentity clientIdentity) throws RemoteException;
}
