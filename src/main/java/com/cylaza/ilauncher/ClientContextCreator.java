/*
 * Converts ClientContext objects to and from a parcel, with version as field 1 and the four data
 * fields as fields 2 to 5. writeFields brackets them between beginHeader and finishHeader.
 * readFromParcel accepts them in any order up to the recorded end. Fields it never sees keep
 * defaults of 0, null or false. Because the result goes through the package-private constructor, a
 * missing version stays 0 rather than the 1 the public constructors use.
 */
package com.cylaza.ilauncher;

import android.os.Parcel;
import android.os.Parcelable;

public class ClientContextCreator implements Parcelable.Creator {

    static void writeFields(ClientContext clientContext, Parcel out, int flags) {
        int versionCodePos = ParcelWriter.beginHeader(out);

        ParcelWriter.writeInt(out, 1, clientContext.version);
        // The strings go in as given, including null, so a null name stays distinct on the wire
        // even though equals would match it with "".
        ParcelWriter.writeString(out, 2, clientContext.realClientPackageName, false);
        ParcelWriter.writeString(out, 3, clientContext.zeroPartyIdentifier, false);
        ParcelWriter.writeBoolean(out, 4, clientContext.useRealClientApiKey);
        ParcelWriter.writeInt(out, 5, clientContext.callingContext);

        ParcelWriter.finishHeader(out, versionCodePos);
    }

    public ClientContext readFromParcel(Parcel in) {
        int version = 0;
        String realClientPackageName = null;
        String zeroPartyIdentifier = null;
        boolean useRealClientApiKey = false;
        int callingContext = 0;

        int end = ParcelReader.readEndPosition(in);

        while (in.dataPosition() < end) {
            int header = ParcelReader.readHeader(in);

            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    version = ParcelReader.readInt(in, header);
                    break;
                case 2:
                    realClientPackageName = ParcelReader.readString(in, header);
                    break;
                case 3:
                    zeroPartyIdentifier = ParcelReader.readString(in, header);
                    break;
                case 4:
                    useRealClientApiKey = ParcelReader.readBoolean(in, header);
                    break;
                case 5:
                    callingContext = ParcelReader.readInt(in, header);
                    break;
                default:
                    // Skipping unknown ids lets data written with more fields than these five
                    // still read.
                    ParcelReader.skipUnknownField(in, header);
                    break;
            }
        }

        // Ending beyond end means a field overran the size recorded for this object, so reading
        // fails rather than building a context from misaligned data.
        if (in.dataPosition() != end) {
            throw new ParcelOverreadException("Overread allowed size end=" + end, in);
        }

        return new ClientContext(version, realClientPackageName, zeroPartyIdentifier, useRealClientApiKey, callingContext);
    }

    public ClientContext[] createArray(int size) {
        return new ClientContext[size];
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
