/*
 * Writes a RequestBody as a version field and a byte-array field inside an object header, and
 * reads them back by id until the header's end.
 */
package com.cylaza.ilauncher;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestBodyCreator implements Parcelable.Creator {

    /**
     * IDs 1 and 2 must match readFromParcel.
     */
    static void writeFields(RequestBody body, Parcel out, int flags) {
        int versionCodePos = ParcelWriter.beginHeader(out);

        ParcelWriter.writeInt(out, 1, body.version);
        // nullable is false, so null content writes no field and reads back as null.
        ParcelWriter.writeByteArray(out, 2, body.content, false);

        ParcelWriter.finishHeader(out, versionCodePos);
    }

    public RequestBody readFromParcel(Parcel in) {
        int version = 0;
        byte[] content = null;

        int end = ParcelReader.readEndPosition(in);

        while (in.dataPosition() < end) {
            int header = ParcelReader.readHeader(in);

            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    version = ParcelReader.readInt(in, header);
                    break;
                case 2:
                    // readByteArray moves to the field's declared end after createByteArray,
                    // whatever that call consumed.
                    content = ParcelReader.readByteArray(in, header);
                    break;
                default:
                    // Unknown IDs are skipped. Missing content stays null.
                    ParcelReader.skipUnknownField(in, header);
                    break;
            }
        }

        // Throws when a field's size took the position beyond the object's end.
        if (in.dataPosition() != end) {
            throw new ParcelOverreadException("Overread allowed size end=" + end, in);
        }

        return new RequestBody(version, content);
    }

    public RequestBody[] createArray(int size) {
        return new RequestBody[size];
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
