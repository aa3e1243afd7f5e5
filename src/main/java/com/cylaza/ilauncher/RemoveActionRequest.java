/*
 * Carries a request to remove an action, identified by a client listener, an optional action
 * callback, a pending intent and a request code, plus deprecated identity fields and a
 * ClientContext. The constructor wraps the raw handles and fills in a missing context. The getters
 * unwrap the handles for RemoveActionRequestCreator.writeFields.
 */
package com.cylaza.ilauncher;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class RemoveActionRequest implements ParcelableData {

    public static final Parcelable.Creator CREATOR = new RemoveActionRequestCreator();

    public final ClientCallback actionCallback;
    public final ClientListener callback;
    /**
     * Stored as given; the constructor does not check it.
     */
    public final PendingIntent pendingIntent;
    public final int requestCode;
    @Deprecated
    public final String packageName;
    @Deprecated
    public final String accountName;
    @Deprecated
    public final boolean useRealClientApiKey;
    public final ClientContext clientContext;
    final int version;

    RemoveActionRequest(int version, IBinder actionCallback, IBinder callback, PendingIntent pendingIntent, int requestCode, String packageName, String accountName, boolean useRealClientApiKey, ClientContext clientContext) {
        this.version = version;
        this.actionCallback = ClientCallbackStub.asInterface(actionCallback);
        this.callback = ClientListenerStub.asInterface(callback);
        this.pendingIntent = pendingIntent;
        this.requestCode = requestCode;
        this.packageName = packageName;
        this.accountName = accountName;
        this.useRealClientApiKey = useRealClientApiKey;
        // With no context, one is made from packageName as the package name, accountName as the
        // identifier, and the key flag.
        this.clientContext = clientContext == null ? new ClientContext(this.packageName, this.accountName, this.useRealClientApiKey) : clientContext;
    }

    /**
     * Calls asBinder directly, while getActionBinder returns null for a missing action callback.
     */
    IBinder getCallbackBinder() {
        return this.callback.asBinder();
    }

    IBinder getActionBinder() {
        return this.actionCallback == null ? null : this.actionCallback.asBinder();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        RemoveActionRequestCreator.writeFields(this, out, flags);
    }
}
