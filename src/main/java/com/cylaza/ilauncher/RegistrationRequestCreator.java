/*
 * Converts a RegistrationRequest to a field-tagged parcel and back. writeFields opens an object
 * header, writes ten id-tagged fields and then patches the header's size. readFromParcel walks
 * fields up to that size in whatever order they arrive. A repeated id overwrites the earlier
 * value, and an absent id leaves its local at 0, false or null for the constructor.
 */
package com.cylaza.ilauncher;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public class RegistrationRequestCreator implements Parcelable.Creator {

    /**
     * IDs 1 to 10 follow the constructor's argument order and must match readFromParcel. The
     * request and the context are nested parcelables with their own headers.
     */
    static void writeFields(RegistrationRequest request, Parcel out, int flags) {
        // Position just past the header's size slot. finishHeader writes the current position
        // minus this value into that slot.
        int versionCodePos = ParcelWriter.beginHeader(out);

        ParcelWriter.writeInt(out, 1, request.version);
        // With nullable false, a null value writes nothing at all, so the reader keeps its null
        // default for that id.
        ParcelWriter.writeParcelable(out, 2, request.request, flags, false);
        ParcelWriter.writeParcelable(out, 3, request.options, flags, false);
        // The binders come from getter methods, and readFromParcel hands raw IBinders back to the
        // constructor.
        ParcelWriter.writeIBinder(out, 4, request.getCallbackBinder(), false);
        ParcelWriter.writeString(out, 5, request.legacyPackageName, false);
        ParcelWriter.writeString(out, 6, request.accountName, false);
        ParcelWriter.writeBoolean(out, 7, request.useRealClientApiKey);
        ParcelWriter.writeIBinder(out, 8, request.getExtraCallbackBinder(), false);
        ParcelWriter.writeBoolean(out, 9, request.legacyUseRealClientApiKey);
        ParcelWriter.writeParcelable(out, 10, request.clientContext, flags, false);

        ParcelWriter.finishHeader(out, versionCodePos);
    }

    public RegistrationRequest readFromParcel(Parcel in) {
        int version = 0;
        ClientIdentity request = null;
        RequestOptions options = null;
        IBinder callback = null;
        String legacyPackageName = null;
        String accountName = null;
        boolean useRealClientApiKey = false;
        IBinder extraCallback = null;
        boolean legacyUseRealClientApiKey = false;
        ClientContext clientContext = null;

        // Reads and checks the object header; the loop below has to stop exactly at this end.
        int end = ParcelReader.readEndPosition(in);

        while (in.dataPosition() < end) {
            int header = ParcelReader.readHeader(in);

            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    version = ParcelReader.readInt(in, header);
                    break;
                case 2:
                    // The cast is needed because the CREATOR field is a raw Parcelable.Creator.
                    request = (ClientIdentity) ParcelReader.readParcelable(in, header, ClientIdentity.CREATOR);
                    break;
                case 3:
                    options = (RequestOptions) ParcelReader.readParcelable(in, header, RequestOptions.CREATOR);
                    break;
                case 4:
                    callback = ParcelReader.readIBinder(in, header);
                    break;
                case 5:
                    legacyPackageName = ParcelReader.readString(in, header);
                    break;
                case 6:
                    accountName = ParcelReader.readString(in, header);
                    break;
                case 7:
                    useRealClientApiKey = ParcelReader.readBoolean(in, header);
                    break;
                case 8:
                    extraCallback = ParcelReader.readIBinder(in, header);
                    break;
                case 9:
                    legacyUseRealClientApiKey = ParcelReader.readBoolean(in, header);
                    break;
                case 10:
                    clientContext = (ClientContext) ParcelReader.readParcelable(in, header, ClientContext.CREATOR);
                    break;
                default:
                    // Unknown IDs are skipped. A missing context is rebuilt by the constructor from the
                    // deprecated fields.
                    ParcelReader.skipUnknownField(in, header);
                    break;
            }
        }

        // Reached when the last field's declared size ran past the object: for end 60, a 12-byte
        // field starting at 56 leaves the position at 68.
        if (in.dataPosition() != end) {
            throw new ParcelOverreadException("Overread allowed size end=" + end, in);
        }

        return new RegistrationRequest(version, request, options, callback, legacyPackageName, accountName, useRealClientApiKey, extraCallback, legacyUseRealClientApiKey, clientContext);
    }

    public RegistrationRequest[] createArray(int size) {
        return new RegistrationRequest[size];
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return readFromParcel(in);
    }

    @Override
    public Object[] newArray(int size) {
        // Returns a RegistrationRequest[] at run time, so callers may cast the result to that
        // type.
        return createArray(size);
    }
}
