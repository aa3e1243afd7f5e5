/*
 * Carries a version, an id, a byte payload and an enabled flag across a Parcel. writeToParcel
 * leaves the field layout to BytePayloadCreator.writeFields, and CREATOR reads the same layout
 * back into the package-private constructor.
 */
package com.cylaza.ilauncher;

import android.os.Parcel;
import android.os.Parcelable;

public final class BytePayload implements ParcelableData {

    public static final Parcelable.Creator CREATOR = new BytePayloadCreator();

    final int version;
    final int id;
    final byte[] payload;
    final boolean enabled;

    BytePayload(int version, int id, byte[] payload, boolean enabled) {
        this.version = version;
        this.id = id;
        this.payload = payload;
        this.enabled = enabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        BytePayloadCreator.writeFields(this, out, flags);
    }
}
