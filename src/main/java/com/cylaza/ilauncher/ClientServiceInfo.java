/*
 * Carries a client listener, a deprecated package name and a ClientContext with a format version
 * for parceling. The constructor wraps the raw callback handle and makes sure clientContext is
 * set. getCallbackBinder unwraps the handle again for the creator's writer.
 */
package com.cylaza.ilauncher;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public class ClientServiceInfo implements ParcelableData {

    public static final Parcelable.Creator CREATOR = new ClientServiceInfoCreator();

    @Deprecated
    public final String legacyPackageName;
    public final ClientListener callback;
    public final ClientContext clientContext;
    final int version;

    ClientServiceInfo(int version, IBinder callback, String legacyPackageName, ClientContext clientContext) {
        this.version = version;
        this.callback = ClientListenerStub.asInterface(callback);
        this.legacyPackageName = legacyPackageName;
        // The fallback puts legacyPackageName in the second slot, the identifier, and leaves the
        // package name null. Example: legacyPackageName "pkg" with no context gives
        // ClientContext(null, "pkg").
        this.clientContext = clientContext == null ? new ClientContext(null, this.legacyPackageName) : clientContext;
    }

    IBinder getCallbackBinder() {
        return this.callback.asBinder();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ClientServiceInfoCreator.writeFields(this, out, flags);
    }
}
