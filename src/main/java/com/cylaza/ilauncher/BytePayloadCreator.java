/*
 * Converts BytePayload objects to and from a parcel. It uses the same tagged layout as the blob
 * creator, plus a boolean as field 3. writeFields brackets four fields between beginHeader and
 * finishHeader. readFromParcel reads until the recorded end in any field order, leaving absent
 * fields at 0, null or false. The constructor takes version first and id second, which is a
 * different order from the field numbers, so the locals must be passed in that order.
 */
package com.cylaza.ilauncher;

import android.os.Parcel;
import android.os.Parcelable;

public class BytePayloadCreator implements Parcelable.Creator {

    static void writeFields(BytePayload obj, Parcel out, int flags) {
        int versionCodePos = ParcelWriter.beginHeader(out);

        ParcelWriter.writeInt(out, 1, obj.id);
        ParcelWriter.writeInt(out, 1000, obj.version);
        ParcelWriter.writeByteArray(out, 2, obj.payload, false);
        ParcelWriter.writeBoolean(out, 3, obj.enabled);

        ParcelWriter.finishHeader(out, versionCodePos);
    }

    public BytePayload readFromParcel(Parcel in) {
        int version = 0;
        int id = 0;
        byte[] payload = null;
        boolean enabled = false;

        int end = ParcelReader.readEndPosition(in);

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
                case 3:
                    // An enabled field that is missing leaves false, so old data without field 3
                    // reads as disabled.
                    enabled = ParcelReader.readBoolean(in, header);
                    break;
                default:
                    ParcelReader.skipUnknownField(in, header);
                    break;
            }
        }

        // A position past end means a field overran the declared size, so the payload is rejected
        // rather than returned.
        if (in.dataPosition() != end) {
            throw new ParcelOverreadException("Overread allowed size end=" + end, in);
        }

        return new BytePayload(version, id, payload, enabled);
    }

    public BytePayload[] createArray(int size) {
        return new BytePayload[size];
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
