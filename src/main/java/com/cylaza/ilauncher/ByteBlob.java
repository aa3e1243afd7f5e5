/*
 * Holds a version, an id and a byte payload for sending across a Parcel. writeToParcel leaves all
 * field writing to ByteBlobCreator.writeFields, and CREATOR rebuilds the object. Only the id has a
 * public getter.
 */
package com.cylaza.ilauncher;

import android.os.Parcel;
import android.os.Parcelable;

public final class ByteBlob implements ParcelableData {

    public static final Parcelable.Creator CREATOR = new ByteBlobCreator();

    final int version;
    private final int id;
    final byte[] payload;

    ByteBlob(int version, int id, byte[] payload) {
        this.version = version;
        this.id = id;
        this.payload = payload;
    }

    public int getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ByteBlobCreator.writeFields(this, out, flags);
    }
}
