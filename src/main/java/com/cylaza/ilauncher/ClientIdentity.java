/*
 * Wraps a RequestBody with a format version for parceling. equals and hashCode depend only on
 * request, not version, and writing is delegated to ClientIdentityCreator.writeFields.
 */
package com.cylaza.ilauncher;

import android.os.Parcel;

public class ClientIdentity implements ParcelableData {

    /**
     * Typed as ClientIdentityCreator rather than Parcelable.Creator, so callers get its concrete
     * methods without a cast.
     */
    public static final ClientIdentityCreator CREATOR = new ClientIdentityCreator();

    public final RequestBody request;
    final int version;

    ClientIdentity(int version, RequestBody request) {
        this.version = version;
        // The request passes through Preconditions.checkNotNull before it is stored.
        this.request = Preconditions.checkNotNull(request);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ClientIdentity)) {
            return false;
        }
        ClientIdentity other = (ClientIdentity) obj;
        return ObjectsUtil.equal(this.request, other.request);
    }

    @Override
    public int hashCode() {
        return ObjectsUtil.hash(this.request);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ClientIdentityCreator.writeFields(this, parcel, flags);
    }
}
