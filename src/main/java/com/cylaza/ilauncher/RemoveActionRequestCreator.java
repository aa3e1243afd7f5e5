/*
 * Converts a RemoveActionRequest to a field-tagged parcel and back. writeFields records nine
 * fields, including two binders, a PendingIntent and a request code, inside one object header
 * whose size is patched at the end. readFromParcel collects the fields by id into locals with
 * default values until the header's end, then builds the request. A field may appear in any order,
 * and a later copy of an id replaces an earlier one.
 */
package com.cylaza.ilauncher;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public class RemoveActionRequestCreator implements Parcelable.Creator {

    /**
     * IDs 1 to 9 follow the constructor's argument order and must match readFromParcel.
     */
    static void writeFields(RemoveActionRequest request, Parcel out, int flags) {
        // finishHeader later subtracts this position from the end to fill in the object's size.
        int versionCodePos = ParcelWriter.beginHeader(out);

        ParcelWriter.writeInt(out, 1, request.version);
        // Null binders or strings are skipped because nullable is false, and the reader keeps its
        // null default.
        ParcelWriter.writeIBinder(out, 2, request.getActionBinder(), false);
        ParcelWriter.writeIBinder(out, 3, request.getCallbackBinder(), false);
        ParcelWriter.writeParcelable(out, 4, request.pendingIntent, flags, false);
        // requestCode always gets a 4-byte short header, so readInt's size check accepts it.
        ParcelWriter.writeInt(out, 5, request.requestCode);
        ParcelWriter.writeString(out, 6, request.packageName, false);
        ParcelWriter.writeString(out, 7, request.accountName, false);
        ParcelWriter.writeBoolean(out, 8, request.useRealClientApiKey);
        ParcelWriter.writeParcelable(out, 9, request.clientContext, flags, false);

        ParcelWriter.finishHeader(out, versionCodePos);
    }

    public RemoveActionRequest readFromParcel(Parcel in) {
        int version = 0;
        IBinder actionCallback = null;
        IBinder callback = null;
        PendingIntent pendingIntent = null;
        int requestCode = 0;
        String packageName = null;
        String accountName = null;
        boolean useRealClientApiKey = false;
        ClientContext clientContext = null;

        // Throws if the header is not an object header or its size does not fit the parcel.
        int end = ParcelReader.readEndPosition(in);

        while (in.dataPosition() < end) {
            int header = ParcelReader.readHeader(in);

            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    version = ParcelReader.readInt(in, header);
                    break;
                case 2:
                    actionCallback = ParcelReader.readIBinder(in, header);
                    break;
                case 3:
                    callback = ParcelReader.readIBinder(in, header);
                    break;
                case 4:
                    // PendingIntent.CREATOR is typed, so unlike the ClientContext case no cast is
                    // needed.
                    pendingIntent = ParcelReader.readParcelable(in, header, PendingIntent.CREATOR);
                    break;
                case 5:
                    requestCode = ParcelReader.readInt(in, header);
                    break;
                case 6:
                    packageName = ParcelReader.readString(in, header);
                    break;
                case 7:
                    accountName = ParcelReader.readString(in, header);
                    break;
                case 8:
                    useRealClientApiKey = ParcelReader.readBoolean(in, header);
                    break;
                case 9:
                    clientContext = (ClientContext) ParcelReader.readParcelable(in, header, ClientContext.CREATOR);
                    break;
                default:
                    // Unknown IDs are skipped. A missing context is rebuilt by the constructor from the
                    // deprecated fields.
                    ParcelReader.skipUnknownField(in, header);
                    break;
            }
        }

        // Guards against the last field having carried the position past end, for example a field
        // sized beyond the object.
        if (in.dataPosition() != end) {
            throw new ParcelOverreadException("Overread allowed size end=" + end, in);
        }

        return new RemoveActionRequest(version, actionCallback, callback, pendingIntent, requestCode, packageName, accountName, useRealClientApiKey, clientContext);
    }

    public RemoveActionRequest[] createArray(int size) {
        return new RemoveActionRequest[size];
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return readFromParcel(in);
    }

    @Override
    public Object[] newArray(int size) {
        // createArray gives a RemoveActionRequest[], which is returned as Object[].
        return createArray(size);
    }
}
