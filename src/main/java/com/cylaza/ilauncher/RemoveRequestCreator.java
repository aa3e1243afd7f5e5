/*
 * Converts a RemoveRequest to a field-tagged parcel and back. writeFields writes seven fields
 * inside a sized object header. readFromParcel gathers them by id until that header's end, then
 * passes them to the constructor. Ids it does not know are skipped by their declared size, and ids
 * that are missing keep their defaults.
 */
package com.cylaza.ilauncher;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public class RemoveRequestCreator implements Parcelable.Creator {

    /**
     * IDs 1 to 7 follow the constructor's argument order and must match readFromParcel.
     */
    static void writeFields(RemoveRequest request, Parcel out, int flags) {
        // Start of the field data; finishHeader writes the object's length into the int just
        // before it.
        int versionCodePos = ParcelWriter.beginHeader(out);

        ParcelWriter.writeInt(out, 1, request.version);
        // A null ClientIdentity is not written, so it reads back as null.
        ParcelWriter.writeParcelable(out, 2, request.request, flags, false);
        ParcelWriter.writeIBinder(out, 3, request.getCallbackBinder(), false);
        ParcelWriter.writeString(out, 4, request.packageName, false);
        ParcelWriter.writeString(out, 5, request.accountName, false);
        ParcelWriter.writeBoolean(out, 6, request.useRealClientApiKey);
        ParcelWriter.writeParcelable(out, 7, request.clientContext, flags, false);

        ParcelWriter.finishHeader(out, versionCodePos);
    }

    public RemoveRequest readFromParcel(Parcel in) {
        int version = 0;
        ClientIdentity request = null;
        IBinder callback = null;
        String packageName = null;
        String accountName = null;
        boolean useRealClientApiKey = false;
        ClientContext clientContext = null;

        // Both the header id and the bounds are checked here before any field is read.
        int end = ParcelReader.readEndPosition(in);

        while (in.dataPosition() < end) {
            int header = ParcelReader.readHeader(in);

            // Only the low 16 bits select the case; the high bits hold the size that each read
            // consumes.
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    version = ParcelReader.readInt(in, header);
                    break;
                case 2:
                    request = (ClientIdentity) ParcelReader.readParcelable(in, header, ClientIdentity.CREATOR);
                    break;
                case 3:
                    callback = ParcelReader.readIBinder(in, header);
                    break;
                case 4:
                    packageName = ParcelReader.readString(in, header);
                    break;
                case 5:
                    accountName = ParcelReader.readString(in, header);
                    break;
                case 6:
                    useRealClientApiKey = ParcelReader.readBoolean(in, header);
                    break;
                case 7:
                    clientContext = (ClientContext) ParcelReader.readParcelable(in, header, ClientContext.CREATOR);
                    break;
                default:
                    // Unknown IDs are skipped. A missing context is rebuilt by the constructor from the
                    // deprecated fields.
                    ParcelReader.skipUnknownField(in, header);
                    break;
            }
        }

        // The loop ends once the position reaches end, so a mismatch here means a field's size
        // carried it beyond end.
        if (in.dataPosition() != end) {
            throw new ParcelOverreadException("Overread allowed size end=" + end, in);
        }

        return new RemoveRequest(version, request, callback, packageName, accountName, useRealClientApiKey, clientContext);
    }

    public RemoveRequest[] createArray(int size) {
        return new RemoveRequest[size];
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
