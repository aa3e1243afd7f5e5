/*
 * Writes a RequestOptions as one version field inside a sized object header, and reads it back by
 * scanning fields up to that size.
 */
package com.cylaza.ilauncher;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestOptionsCreator implements Parcelable.Creator {

    /**
     * ID 1 must match readFromParcel.
     */
    static void writeFields(RequestOptions options, Parcel out, int flags) {
        int versionCodePos = ParcelWriter.beginHeader(out);

        ParcelWriter.writeInt(out, 1, options.version);

        ParcelWriter.finishHeader(out, versionCodePos);
    }

    public RequestOptions readFromParcel(Parcel in) {
        int version = 0;

        int end = ParcelReader.readEndPosition(in);

        while (in.dataPosition() < end) {
            int header = ParcelReader.readHeader(in);

            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    // readInt throws unless the header's size is 4; without id 1 the version stays
                    // 0.
                    version = ParcelReader.readInt(in, header);
                    break;
                default:
                    // Unknown IDs are skipped.
                    ParcelReader.skipUnknownField(in, header);
                    break;
            }
        }

        // The while loop stops at or beyond end; beyond means the last field overran the object.
        if (in.dataPosition() != end) {
            throw new ParcelOverreadException("Overread allowed size end=" + end, in);
        }

        return new RequestOptions(version);
    }

    public RequestOptions[] createArray(int size) {
        return new RequestOptions[size];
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
