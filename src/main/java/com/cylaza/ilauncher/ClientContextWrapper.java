/*
 * Pairs a ClientContext with a session id and a format version for parceling. The public
 * constructor sets version 1, and writing is delegated to ClientContextWrapperCreator.writeFields.
 */
package com.cylaza.ilauncher;

import android.os.Parcel;
import android.os.Parcelable;

public final class ClientContextWrapper implements ParcelableData {

    public static final Parcelable.Creator CREATOR = new ClientContextWrapperCreator();

    public final ClientContext clientContext;
    public final int sessionId;
    public final int version;

    /**
     * Stores clientContext as given, with no fallback, so it may be null.
     */
    ClientContextWrapper(int version, ClientContext clientContext, int sessionId) {
        this.version = version;
        this.clientContext = clientContext;
        this.sessionId = sessionId;
    }

    public ClientContextWrapper(ClientContext clientContext, int sessionId) {
        this(1, clientContext, sessionId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ClientContextWrapperCreator.writeFields(this, out, flags);
    }
}
