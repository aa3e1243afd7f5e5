/*
 * Carries the listener and extra-callback handles for a connection, together with an enabled flag,
 * a deprecated package name and a ClientContext. The constructor wraps both raw handles and
 * supplies a context when none is given. The two getters unwrap the handles for writing, which
 * ConnectionRequestCreator.writeFields performs.
 */
package com.cylaza.ilauncher;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class ConnectionRequest implements ParcelableData {
    public static final Parcelable.Creator CREATOR = new ConnectionRequestCreator();

    public final ClientListener callback;
    public final ExtraCallback extraCallback;
    /**
     * Unlike the other fields, enabled and packageName are not final and can change after
     * construction. clientContext is not rebuilt when packageName changes.
     */
    public boolean enabled;
    @Deprecated
    public String packageName;
    public final ClientContext clientContext;
    final int version;

    ConnectionRequest(int version, IBinder callback, IBinder extraCallback, boolean enabled, String packageName, ClientContext clientContext) {
        this.version = version;
        this.callback = ClientListenerStub.asInterface(callback);
        this.extraCallback = ExtraCallbackStub.asInterface(extraCallback);
        this.enabled = enabled;
        this.packageName = packageName;
        // The fallback uses packageName as the identifier and leaves the context's package name
        // null.
        this.clientContext = clientContext == null ? new ClientContext(null, this.packageName) : clientContext;
    }

    IBinder getCallbackBinder() {
        return this.callback.asBinder();
    }

    IBinder getExtraCallbackBinder() {
        return this.extraCallback.asBinder();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ConnectionRequestCreator.writeFields(this, out, flags);
    }
}
