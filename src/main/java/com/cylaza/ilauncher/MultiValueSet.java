/*
 * Carries a version, a single ByteBlob, two names, and arrays of ByteBlobs and names across a
 * Parcel. MultiValueSetCreator holds the field layout for both writing and reading.
 */
package com.cylaza.ilauncher;

import android.os.Parcel;
import android.os.Parcelable;

public final class MultiValueSet implements ParcelableData {

    public static final Parcelable.Creator CREATOR = new MultiValueSetCreator();

    final int version;
    private final ByteBlob blob;
    private final String primaryName;
    private final String secondaryName;
    private final ByteBlob[] blobs;
    private final String[] names;

    MultiValueSet(int version, ByteBlob blob, String primaryName, String secondaryName, ByteBlob[] blobs, String[] names) {
        this.version = version;
        this.blob = blob;
        this.primaryName = primaryName;
        this.secondaryName = secondaryName;
        this.blobs = blobs;
        this.names = names;
    }

    public ByteBlob getBlob() {
        return blob;
    }

    public String getPrimaryName() {
        return primaryName;
    }

    public String getSecondaryName() {
        return secondaryName;
    }

    /**
     * Returns the stored array itself, as getNames does, so a caller's change to an element shows
     * in this object and in what it next writes to a Parcel.
     */
    public ByteBlob[] getBlobs() {
        return blobs;
    }

    public String[] getNames() {
        return names;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        MultiValueSetCreator.writeFields(this, out, flags);
    }
}
