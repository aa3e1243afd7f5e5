/*
 * Converts ActionRequest objects to and from a Parcel as a versioned block of numbered fields.
 * writeFields writes each field with its ID between ParcelWriter.beginHeader and finishHeader.
 * readFromParcel walks the same block with ParcelReader up to its end position, puts each field
 * into a local by ID, and then calls the ActionRequest constructor. The Parcelable.Creator methods
 * only forward to the typed readFromParcel and createArray. Adding a field means giving it a new
 * ID in both methods and a constructor argument.
 */
package com.cylaza.ilauncher;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public class ActionRequestCreator implements Parcelable.Creator {

    /**
     * IDs 1 to 14 follow the constructor's argument order and must match readFromParcel. The
     * binders are written through the getters, which pass null on for a missing callback.
     */
    static void writeFields(ActionRequest request, Parcel out, int flags) {
        // The position returned here must reach finishHeader at the end, and every field write
        // belongs between the two calls.
        int versionCodePos = ParcelWriter.beginHeader(out);

        ParcelWriter.writeInt(out, 1, request.version);
        ParcelWriter.writeIBinder(out, 2, request.getActionBinder(), false);
        ParcelWriter.writeParcelable(out, 3, request.options, flags, false);
        ParcelWriter.writeIBinder(out, 4, request.getListenerBinder(), false);
        ParcelWriter.writeParcelable(out, 5, request.filter, flags, false);
        ParcelWriter.writeParcelable(out, 6, request.pendingIntent, flags, false);
        ParcelWriter.writeInt(out, 7, request.requestCode);
        ParcelWriter.writeString(out, 8, request.packageName, false);
        ParcelWriter.writeString(out, 9, request.accountName, false);
        ParcelWriter.writeByteArray(out, 10, request.payload, false);
        ParcelWriter.writeBoolean(out, 11, request.enabled);
        ParcelWriter.writeIBinder(out, 12, request.getSettingsBinder(), false);
        ParcelWriter.writeBoolean(out, 13, request.useRealClientApiKey);
        ParcelWriter.writeParcelable(out, 14, request.clientContext, flags, false);

        ParcelWriter.finishHeader(out, versionCodePos);
    }

    /**
     * Each local starts at the value the constructor gets for an absent field: 0, false or null. A
     * parcel holding only IDs 1 and 8 yields a request with its version and package name set and
     * everything else at these defaults.
     */
    public ActionRequest readFromParcel(Parcel in) {
        int version = 0;
        IBinder actionCallback = null;
        RequestOptions options = null;
        IBinder listener = null;
        RequestFilter filter = null;
        PendingIntent pendingIntent = null;
        int requestCode = 0;
        String packageName = null;
        String accountName = null;
        byte[] payload = null;
        boolean enabled = false;
        IBinder settingsCallback = null;
        boolean useRealClientApiKey = false;
        ClientContext clientContext = null;

        int end = ParcelReader.readEndPosition(in);

        // Fields are read in whatever order they were written, and since each case only assigns, a
        // repeated ID keeps the last value read.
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
                    options = (RequestOptions) ParcelReader.readParcelable(in, header, RequestOptions.CREATOR);
                    break;
                case 4:
                    listener = ParcelReader.readIBinder(in, header);
                    break;
                case 5:
                    filter = (RequestFilter) ParcelReader.readParcelable(in, header, RequestFilter.CREATOR);
                    break;
                case 6:
                    pendingIntent = ParcelReader.readParcelable(in, header, PendingIntent.CREATOR);
                    break;
                case 7:
                    requestCode = ParcelReader.readInt(in, header);
                    break;
                case 8:
                    packageName = ParcelReader.readString(in, header);
                    break;
                case 9:
                    accountName = ParcelReader.readString(in, header);
                    break;
                case 10:
                    payload = ParcelReader.readByteArray(in, header);
                    break;
                case 11:
                    enabled = ParcelReader.readBoolean(in, header);
                    break;
                case 12:
                    settingsCallback = ParcelReader.readIBinder(in, header);
                    break;
                case 13:
                    useRealClientApiKey = ParcelReader.readBoolean(in, header);
                    break;
                case 14:
                    clientContext = (ClientContext) ParcelReader.readParcelable(in, header, ClientContext.CREATOR);
                    break;
                default:
                    // Unknown IDs are skipped. A missing context is rebuilt by the constructor from the
                    // deprecated fields.
                    ParcelReader.skipUnknownField(in, header);
                    break;
            }
        }

        // The loop only ends once the position reaches end, so this fires when a field read moved
        // past it. Throwing here keeps a request from being built out of bytes that belong to
        // whatever follows the block.
        if (in.dataPosition() != end) {
            throw new ParcelOverreadException("Overread allowed size end=" + end, in);
        }

        // Arguments go in the same order as IDs 1 to 14.
        return new ActionRequest(version, actionCallback, options, listener, filter, pendingIntent, requestCode, packageName, accountName, payload, enabled, settingsCallback, useRealClientApiKey, clientContext);
    }

    public ActionRequest[] createArray(int size) {
        return new ActionRequest[size];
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
