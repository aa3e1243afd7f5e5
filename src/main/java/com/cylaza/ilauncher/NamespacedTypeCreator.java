/*
 * Converts NamespacedType objects to and from a Parcel as a versioned block holding a version int
 * and two strings, the namespace and the type. writeFields brackets the three fields with
 * beginHeader and finishHeader. readFromParcel collects them by ID up to the end position, checks
 * that it stopped exactly there, and builds the object.
 */
package com.cylaza.ilauncher;

import android.os.Parcel;
import android.os.Parcelable;

public class NamespacedTypeCreator implements Parcelable.Creator {

    /**
     * IDs 1 to 3 must match readFromParcel.
     */
    static void writeFields(NamespacedType namespacedType, Parcel out, int flags) {
        int versionCodePos = ParcelWriter.beginHeader(out);

        ParcelWriter.writeInt(out, 1, namespacedType.version);
        ParcelWriter.writeString(out, 2, namespacedType.namespace, false);
        ParcelWriter.writeString(out, 3, namespacedType.type, false);

        ParcelWriter.finishHeader(out, versionCodePos);
    }

    /**
     * A parcel carrying only ID 1 yields the version with both strings null, and a repeated ID
     * keeps the last value read.
     */
    public NamespacedType readFromParcel(Parcel in) {
        int version = 0;
        String namespace = null;
        String type = null;

        int end = ParcelReader.readEndPosition(in);

        while (in.dataPosition() < end) {
            int header = ParcelReader.readHeader(in);

            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    version = ParcelReader.readInt(in, header);
                    break;
                case 2:
                    namespace = ParcelReader.readString(in, header);
                    break;
                case 3:
                    type = ParcelReader.readString(in, header);
                    break;
                default:
                    // Unknown IDs are skipped. Missing strings stay null.
                    ParcelReader.skipUnknownField(in, header);
                    break;
            }
        }

        // Only a read past end lands here. It throws instead of building the object from the bytes
        // after the block.
        if (in.dataPosition() != end) {
            throw new ParcelOverreadException("Overread allowed size end=" + end, in);
        }

        return new NamespacedType(version, namespace, type);
    }

    public NamespacedType[] createArray(int size) {
        return new NamespacedType[size];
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
