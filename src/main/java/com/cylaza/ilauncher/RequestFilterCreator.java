/*
 * Writes a RequestFilter as a single version field inside an object header, and reads it back.
 * Other ids are skipped by size.
 */
package com.cylaza.ilauncher;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestFilterCreator implements Parcelable.Creator {

    /**
     * ID 1 must match readFromParcel.
     */
    static void writeFields(RequestFilter filter, Parcel out, int flags) {
        int versionCodePos = ParcelWriter.beginHeader(out);

        ParcelWriter.writeInt(out, 1, filter.version);

        ParcelWriter.finishHeader(out, versionCodePos);
    }

    public RequestFilter readFromParcel(Parcel in) {
        int version = 0;

        int end = ParcelReader.readEndPosition(in);

        while (in.dataPosition() < end) {
            int header = ParcelReader.readHeader(in);

            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    // If id 1 appears twice, the later value wins; if it is absent, version stays
                    // 0.
                    version = ParcelReader.readInt(in, header);
                    break;
                default:
                    // Unknown IDs are skipped.
                    ParcelReader.skipUnknownField(in, header);
                    break;
            }
        }

        // A position past end means the last field declared more bytes than the object holds.
        if (in.dataPosition() != end) {
            throw new ParcelOverreadException("Overread allowed size end=" + end, in);
        }

        return new RequestFilter(version);
    }

    public RequestFilter[] createArray(int size) {
        return new RequestFilter[size];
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
