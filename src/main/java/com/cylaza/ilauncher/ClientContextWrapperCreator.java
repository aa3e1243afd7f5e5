/*
 * Converts ClientContextWrapper objects to and from a parcel: version as field 1, the nested
 * ClientContext as field 2 and the session id as field 3. The nested context is written through
 * writeParcelable and read back through ClientContext.CREATOR, so its own fields form a separate
 * bracketed block inside this one. Reading stops at the recorded end and fails if it overran.
 */
package com.cylaza.ilauncher;

import android.os.Parcel;
import android.os.Parcelable;

public class ClientContextWrapperCreator implements Parcelable.Creator {

    static void writeFields(ClientContextWrapper wrapper, Parcel out, int flags) {
        int versionCodePos = ParcelWriter.beginHeader(out);

        ParcelWriter.writeInt(out, 1, wrapper.version);
        // The outer flags are passed down so the nested context is written under the same flags as
        // the wrapper.
        ParcelWriter.writeParcelable(out, 2, wrapper.clientContext, flags, false);
        ParcelWriter.writeInt(out, 3, wrapper.sessionId);

        ParcelWriter.finishHeader(out, versionCodePos);
    }

    public ClientContextWrapper readFromParcel(Parcel in) {
        int version = 0;
        ClientContext clientContext = null;
        int sessionId = 0;

        int end = ParcelReader.readEndPosition(in);

        while (in.dataPosition() < end) {
            int header = ParcelReader.readHeader(in);

            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    version = ParcelReader.readInt(in, header);
                    break;
                case 2:
                    // readParcelable returns a general type, so it is cast to ClientContext.
                    clientContext = (ClientContext) ParcelReader.readParcelable(in, header, ClientContext.CREATOR);
                    break;
                case 3:
                    sessionId = ParcelReader.readInt(in, header);
                    break;
                default:
                    ParcelReader.skipUnknownField(in, header);
                    break;
            }
        }

        if (in.dataPosition() != end) {
            throw new ParcelOverreadException("Overread allowed size end=" + end, in);
        }

        // A wrapper with no field 2 comes back with a null clientContext, because this constructor
        // has no fallback; a missing field 3 gives sessionId 0.
        return new ClientContextWrapper(version, clientContext, sessionId);
    }

    public ClientContextWrapper[] createArray(int size) {
        return new ClientContextWrapper[size];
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
