/*
 * Converts ByteBlob objects to and from a parcel in a tagged-field layout. writeFields opens a
 * header, writes the id as field 1, the version as field 1000 and the bytes as field 2, then
 * closes the header at the position beginHeader returned. readFromParcel takes fields in whatever
 * order they appear until the recorded end, so any field that is absent keeps its default of 0 or
 * null.
 */
package com.cylaza.ilauncher;

import android.os.Parcel;
import android.os.Parcelable;

public class ByteBlobCreator implements Parcelable.Creator {
    static void writeFields(ByteBlob obj, Parcel out, int flags) {
        int versionCodePos = ParcelWriter.beginHeader(out);

        ParcelWriter.writeInt(out, 1, obj.getId());
        ParcelWriter.writeInt(out, 1000, obj.version);
        ParcelWriter.writeByteArray(out, 2, obj.payload, false);

        ParcelWriter.finishHeader(out, versionCodePos);
    }

    public ByteBlob readFromParcel(Parcel in) {
        int version = 0;
        int id = 0;
        byte[] payload = null;

        int end = ParcelReader.readEndPosition(in);

        // Loops until the read position reaches the end recorded for this object; each pass reads
        // one field header and dispatches on its id.
        while (in.dataPosition() < end) {
            int header = ParcelReader.readHeader(in);

            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    id = ParcelReader.readInt(in, header);
                    break;
                case 1000:
                    version = ParcelReader.readInt(in, header);
                    break;
                case 2:
                    payload = ParcelReader.readByteArray(in, header);
                    break;
                default:
                    // An unknown id is skipped instead of failing, so data that carries extra
                    // fields still reads.
                    ParcelReader.skipUnknownField(in, header);
                    break;
            }
        }

        // The loop also stops once the position passes end. Ending anywhere but exactly on end
        // means the last field ran past the declared size, and that case throws instead of
        // returning a partly read blob.
        if (in.dataPosition() != end) {
            throw new ParcelOverreadException("Overread allowed size end=" + end, in);
        }

        return new ByteBlob(version, id, payload);
    }

    public ByteBlob[] createArray(int size) {
        return new ByteBlob[size];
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
