/*
 * Converts MultiValueSet objects to and from a parcel. The layout has a single blob as field 1,
 * the version as field 1000, the primary and secondary names as fields 2 and 3, an array of blobs
 * as field 4 and a string array as field 5. Blobs, single or in the array, are read through
 * ByteBlob.CREATOR, so each one is its own bracketed block. readFromParcel accepts the fields in
 * any order up to the recorded end, leaves any it does not see as 0 or null, and fails if it
 * overran.
 */
package com.cylaza.ilauncher;

import android.os.Parcel;
import android.os.Parcelable;

public class MultiValueSetCreator implements Parcelable.Creator {

    static void writeFields(MultiValueSet multiValueSet, Parcel out, int flags) {
        int versionCodePos = ParcelWriter.beginHeader(out);

        ParcelWriter.writeParcelable(out, 1, multiValueSet.getBlob(), flags, false);
        ParcelWriter.writeInt(out, 1000, multiValueSet.version);
        // The primary name is written as field 2, and the reader takes that field back into the
        // local called name.
        ParcelWriter.writeString(out, 2, multiValueSet.getPrimaryName(), false);
        ParcelWriter.writeString(out, 3, multiValueSet.getSecondaryName(), false);
        // The array is written with the outer flags, so each blob in it is written under the same
        // flags.
        ParcelWriter.writeParcelableArray(out, 4, multiValueSet.getBlobs(), flags, false);
        ParcelWriter.writeStringArray(out, 5, multiValueSet.getNames(), false);

        ParcelWriter.finishHeader(out, versionCodePos);
    }

    public MultiValueSet readFromParcel(Parcel in) {
        int version = 0;
        String name = null;
        String secondaryName = null;
        ByteBlob blob = null;
        ByteBlob[] blobs = null;
        String[] names = null;

        int end = ParcelReader.readEndPosition(in);

        while (in.dataPosition() < end) {
            int header = ParcelReader.readHeader(in);

            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    blob = (ByteBlob) ParcelReader.readParcelable(in, header, ByteBlob.CREATOR);
                    break;
                case 1000:
                    version = ParcelReader.readInt(in, header);
                    break;
                case 2:
                    name = ParcelReader.readString(in, header);
                    break;
                case 3:
                    secondaryName = ParcelReader.readString(in, header);
                    break;
                case 4:
                    blobs = (ByteBlob[]) ParcelReader.readParcelableArray(in, header, ByteBlob.CREATOR);
                    break;
                case 5:
                    names = ParcelReader.readStringArray(in, header);
                    break;
                default:
                    // Skipping unknown ids lets data carrying additional fields still read.
                    ParcelReader.skipUnknownField(in, header);
                    break;
            }
        }

        if (in.dataPosition() != end) {
            throw new ParcelOverreadException("Overread allowed size end=" + end, in);
        }

        // The constructor takes version first, then the single blob, the two names, the blob array
        // and the names array, which is not the order of the field ids.
        return new MultiValueSet(version, blob, name, secondaryName, blobs, names);
    }

    public MultiValueSet[] createArray(int size) {
        return new MultiValueSet[size];
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return readFromParcel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }
}
