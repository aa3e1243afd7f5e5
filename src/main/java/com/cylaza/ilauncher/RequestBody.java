/*
 * Holds a byte payload and a version, and is written and read field by field through
 * RequestBodyCreator.
 */
package com.cylaza.ilauncher;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * The content a ClientIdentity carries. Two bodies with the same bytes are equal.
 */
public final class RequestBody implements ParcelableData {

    public static final Parcelable.Creator CREATOR = new RequestBodyCreator();

    public final byte[] content;
    final int version;

    RequestBody(int version, byte[] content) {
        this.version = version;
        this.content = content;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RequestBody)) {
            return false;
        }
        // The version is ignored, so bodies with the same bytes but different versions are equal.
        // Two null contents are equal too.
        return Arrays.equals(this.content, ((RequestBody) obj).content);
    }

    @Override
    public int hashCode() {
        // Hashes only the bytes, to stay consistent with equals; null content hashes to 0.
        return Arrays.hashCode(this.content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        RequestBodyCreator.writeFields(this, out, flags);
    }
}
