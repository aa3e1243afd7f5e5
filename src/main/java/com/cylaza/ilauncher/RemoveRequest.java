/*
 * Carries a request to remove a ClientIdentity, with a listener, deprecated identity fields and a
 * ClientContext. The constructor wraps the raw listener handle and builds a context when none is
 * given. getCallbackBinder unwraps the handle for RemoveRequestCreator.writeFields.
 */
package com.cylaza.ilauncher;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class RemoveRequest implements ParcelableData {
    public static final Parcelable.Creator CREATOR = new RemoveRequestCreator();

    public final ClientIdentity request;
    public final ClientListener callback;
    @Deprecated
    public final boolean useRealClientApiKey;
    @Deprecated
    public final String packageName;
    @Deprecated
    public final String accountName;
    public final ClientContext clientContext;
    final int version;

    RemoveRequest(int version, ClientIdentity request, IBinder callback, String packageName, String accountName, boolean useRealClientApiKey, ClientContext clientContext) {
        this.version = version;
        this.request = request;
        this.callback = ClientListenerStub.asInterface(callback);
        this.packageName = packageName;
        this.accountName = accountName;
        this.useRealClientApiKey = useRealClientApiKey;
        // Example: packageName "pkg", accountName "acct" and flag true with no context give
        // ClientContext("pkg", "acct", true), with callingContext 0 and version 1.
        this.clientContext = clientContext == null ? new ClientContext(this.packageName, this.accountName, this.useRealClientApiKey) : clientContext;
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
        RemoveRequestCreator.writeFields(this, out, flags);
    }
}
