/*
 * Carries a registration for a ClientIdentity, with its options, a listener, an optional extra
 * listener and a ClientContext. It also keeps deprecated name and key-flag fields for older data.
 * The constructor wraps the raw handles, and only the extra listener is allowed to be absent; the
 * getters unwrap the handles again for RegistrationRequestCreator.writeFields.
 */
package com.cylaza.ilauncher;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class RegistrationRequest implements ParcelableData {

    public static final Parcelable.Creator CREATOR = new RegistrationRequestCreator();

    public final ClientIdentity request;
    public final RequestOptions options;
    public final ClientListener callback;
    /**
     * Two key flags are kept: this deprecated one feeds the fallback context, while
     * useRealClientApiKey is stored but not used there.
     */
    @Deprecated
    public final boolean legacyUseRealClientApiKey;
    public final boolean useRealClientApiKey;
    @Deprecated
    public final String legacyPackageName;
    @Deprecated
    public final String accountName;
    public final ExtraListener extraCallback;
    public final ClientContext clientContext;
    final int version;

    RegistrationRequest(int version, ClientIdentity request, RequestOptions options, IBinder callback, String legacyPackageName, String accountName, boolean useRealClientApiKey, IBinder extraCallback, boolean legacyUseRealClientApiKey, ClientContext clientContext) {
        this.version = version;
        this.request = request;
        this.options = options;
        this.callback = ClientListenerStub.asInterface(callback);
        this.legacyPackageName = legacyPackageName;
        this.accountName = accountName;
        this.useRealClientApiKey = useRealClientApiKey;
        // Only the extra listener gets a null check, so a registration without one holds null
        // here.
        this.extraCallback = extraCallback == null ? null : ExtraListenerStub.asInterface(extraCallback);
        this.legacyUseRealClientApiKey = legacyUseRealClientApiKey;
        // With no context, one is built from the deprecated fields, with legacyPackageName as the
        // package name and legacyUseRealClientApiKey as the flag. The newer useRealClientApiKey is
        // not used for it.
        this.clientContext = clientContext == null ? new ClientContext(this.legacyPackageName, this.accountName, this.legacyUseRealClientApiKey) : clientContext;
    }

    IBinder getCallbackBinder() {
        return this.callback.asBinder();
    }

    /**
     * Returns null when no extra listener was given, so an absent handle is passed on as null.
     */
    IBinder getExtraCallbackBinder() {
        return this.extraCallback == null ? null : this.extraCallback.asBinder();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        RegistrationRequestCreator.writeFields(this, out, flags);
    }
}
