/*
 * Converts ClientServiceInfo objects to and from a parcel: version, the callback handle, the
 * legacy name and the nested context as fields 1 to 4. writeFields brackets them between
 * beginHeader and finishHeader. readFromParcel collects them in any order up to the recorded end.
 * The collected values are then handed to the package-private constructor, which wraps the handle
 * and fills in a missing context.
 */
package com.cylaza.ilauncher;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public class ClientServiceInfoCreator implements Parcelable.Creator {
    static void writeFields(ClientServiceInfo serviceInfo, Parcel out, int flags) {
        int versionCodePos = ParcelWriter.beginHeader(out);

        ParcelWriter.writeInt(out, 1, serviceInfo.version);
        // The listener goes out as a raw IBinder through getCallbackBinder, since only the handle
        // can cross the parcel.
        ParcelWriter.writeIBinder(out, 2, serviceInfo.getCallbackBinder(), false);
        ParcelWriter.writeString(out, 3, serviceInfo.legacyPackageName, false);
        ParcelWriter.writeParcelable(out, 4, serviceInfo.clientContext, flags, false);

        ParcelWriter.finishHeader(out, versionCodePos);
    }

    public ClientServiceInfo readFromParcel(Parcel in) {
        int version = 0;
        IBinder callback = null;
        String legacyPackageName = null;
        ClientContext clientContext = null;

        int end = ParcelReader.readEndPosition(in);

        while (in.dataPosition() < end) {
            int header = ParcelReader.readHeader(in);

            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    version = ParcelReader.readInt(in, header);
                    break;
                case 2:
                    // The raw handle is kept as it is; the ClientServiceInfo constructor turns it
                    // back into a ClientListener.
                    callback = ParcelReader.readIBinder(in, header);
                    break;
                case 3:
                    legacyPackageName = ParcelReader.readString(in, header);
                    break;
                case 4:
                    clientContext = (ClientContext) ParcelReader.readParcelable(in, header, ClientContext.CREATOR);
                    break;
                default:
                    // Unknown ids are skipped, so data written with extra fields still parses.
                    ParcelReader.skipUnknownField(in, header);
                    break;
            }
        }

        // Landing past end means a field ran over the size recorded for this object, and that case
        // throws rather than building an object from misaligned data.
        if (in.dataPosition() != end) {
            throw new ParcelOverreadException("Overread allowed size end=" + end, in);
        }

        // A null clientContext here is replaced by the constructor with one built from
        // legacyPackageName.
        return new ClientServiceInfo(version, callback, legacyPackageName, clientContext);
    }

    public ClientServiceInfo[] createArray(int size) {
        return new ClientServiceInfo[size];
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
