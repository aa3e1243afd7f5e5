/*
 * Holds one action request as final fields for passing between processes, with each Binder handle
 * kept as a typed interface rather than a raw IBinder. The package-private constructor wraps the
 * raw handles through the stubs' asInterface methods. The three get...Binder methods turn them
 * back into IBinder values for whatever writes the parcel. Writing goes through
 * ActionRequestCreator.writeFields. clientContext is non-null once the constructor returns.
 */
package com.cylaza.ilauncher;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class ActionRequest implements ParcelableData {

    /**
     * Creator the Parcelable mechanism uses to rebuild requests from a parcel; the same creator
     * class also does the writing.
     */
    public static final Parcelable.Creator CREATOR = new ActionRequestCreator();

    public final ClientCallback actionCallback;
    public final RequestOptions options;
    public final ClientListener listener;
    public final RequestFilter filter;
    public final PendingIntent pendingIntent;
    public final int requestCode;
    @Deprecated
    public final String packageName;
    @Deprecated
    public final String accountName;
    public final boolean enabled;
    @Deprecated
    public final boolean useRealClientApiKey;
    public final byte[] payload;
    public final SettingsCallback settingsCallback;
    public final ClientContext clientContext;
    /**
     * Format version stored exactly as the constructor receives it; no default is filled in here.
     */
    final int version;

    ActionRequest(int version, IBinder actionCallback, RequestOptions options, IBinder listener, RequestFilter filter, PendingIntent pendingIntent, int requestCode, String packageName, String accountName, byte[] payload, boolean enabled, IBinder settingsCallback, boolean useRealClientApiKey, ClientContext clientContext) {
        this.version = version;
        this.actionCallback = ClientCallbackStub.asInterface(actionCallback);
        this.options = options;
        this.listener = ClientListenerStub.asInterface(listener);
        this.filter = filter;
        this.pendingIntent = pendingIntent;
        this.requestCode = requestCode;
        this.packageName = packageName;
        this.accountName = accountName;
        this.payload = payload;
        this.enabled = enabled;
        // Only settingsCallback is checked for null before wrapping, so a request built without
        // one holds null here and getSettingsBinder returns null.
        this.settingsCallback = settingsCallback == null ? null : SettingsCallbackStub.asInterface(settingsCallback);
        this.useRealClientApiKey = useRealClientApiKey;
        // A missing context is rebuilt from packageName, accountName and useRealClientApiKey, in
        // that order.
        this.clientContext = clientContext == null ? new ClientContext(this.packageName, this.accountName, this.useRealClientApiKey) : clientContext;
    }

    /**
     * Each of these getters returns null when its interface field is null instead of calling
     * asBinder, so absent callbacks come back out as null handles.
     */
    IBinder getListenerBinder() {
        return this.listener == null ? null : this.listener.asBinder();
    }

    IBinder getActionBinder() {
        return this.actionCallback == null ? null : this.actionCallback.asBinder();
    }

    IBinder getSettingsBinder() {
        return this.settingsCallback == null ? null : this.settingsCallback.asBinder();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ActionRequestCreator.writeFields(this, out, flags);
    }
}
