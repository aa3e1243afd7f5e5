/*
 * Converts ClientIdentity objects to and from a Parcel as a versioned block with a version int
 * under ID 1 and a nested RequestBody under ID 2. readFromParcel reads fields up to the block's
 * end position and checks that it landed exactly there before calling the constructor.
 */
package com.cylaza.ilauncher;

import android.os.Parcel;
import android.os.Parcelable;

public class ClientIdentityCreator implements Parcelable.Creator {

    /**
     * IDs 1 and 2 must match readFromParcel. The request is a nested parcelable with its own
     * header.
     */
    static void writeFields(ClientIdentity clientIdentity, Parcel out, int flags) {
        int versionCodePos = ParcelWriter.beginHeader(out);

        ParcelWriter.writeInt(out, 1, clientIdentity.version);
        ParcelWriter.writeParcelable(out, 2, clientIdentity.request, flags, false);

        ParcelWriter.finishHeader(out, versionCodePos);
    }

    /**
     * Fields absent from the parcel leave version at 0 and request at null.
     */
    public ClientIdentity readFromParcel(Parcel in) {
        int version = 0;
        RequestBody request = null;

        int end = ParcelReader.readEndPosition(in);

        while (in.dataPosition() < end) {
            int header = ParcelReader.readHeader(in);

            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    version = ParcelReader.readInt(in, header);
                    break;
                case 2:
                    request = (RequestBody) ParcelReader.readParcelable(in, header, RequestBody.CREATOR);
                    break;
                default:
                    // Unknown IDs are skipped. A missing request makes the constructor throw.
                    ParcelReader.skipUnknownField(in, header);
                    break;
            }
        }

        // A position past end means a field read ran over the block, so this throws rather than
        // build an identity from bytes beyond it.
        if (in.dataPosition() != end) {
            throw new ParcelOverreadException("Overread allowed size end=" + end, in);
        }

        return new ClientIdentity(version, request);
    }

    public ClientIdentity[] createArray(int size) {
        return new ClientIdentity[size];
    }

    /**
     * The Creator methods forward to the typed ones.
     */
    @Override
    public Object createFromParcel(Parcel in) {
        return readFromParcel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }
}
