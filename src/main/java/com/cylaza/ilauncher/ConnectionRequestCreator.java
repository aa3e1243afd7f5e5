/*
 * Converts ConnectionRequest objects to and from a Parcel as a versioned block of six numbered
 * fields: version, two callback binders, an enabled flag, the package name and a client context.
 * writeFields puts them between beginHeader and finishHeader. readFromParcel collects them by ID
 * up to the block's end and passes them to the constructor in the same order.
 */
package com.cylaza.ilauncher;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public class ConnectionRequestCreator implements Parcelable.Creator {

    /**
     * IDs 1 to 6 follow the constructor's argument order and must match readFromParcel. Both
     * binder getters need non-null callbacks.
     */
    static void writeFields(ConnectionRequest request, Parcel out, int flags) {
        // finishHeader needs the returned position once every field is written.
        int versionCodePos = ParcelWriter.beginHeader(out);

        ParcelWriter.writeInt(out, 1, request.version);
        ParcelWriter.writeIBinder(out, 2, request.getCallbackBinder(), false);
        ParcelWriter.writeIBinder(out, 3, request.getExtraCallbackBinder(), false);
        ParcelWriter.writeBoolean(out, 4, request.enabled);
        ParcelWriter.writeString(out, 5, request.packageName, false);
        ParcelWriter.writeParcelable(out, 6, request.clientContext, flags, false);

        ParcelWriter.finishHeader(out, versionCodePos);
    }

    /**
     * Absent fields keep these starting values. A parcel with only IDs 1 and 5 gives null binders,
     * enabled false and a null clientContext argument.
     */
    public ConnectionRequest readFromParcel(Parcel in) {
        int version = 0;
        IBinder callback = null;
        IBinder extraCallback = null;
        boolean enabled = false;
        String packageName = null;
        ClientContext clientContext = null;

        int end = ParcelReader.readEndPosition(in);

        while (in.dataPosition() < end) {
            int header = ParcelReader.readHeader(in);

            // Fields may come in any order, and a repeated ID overwrites the earlier value.
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    version = ParcelReader.readInt(in, header);
                    break;
                case 2:
                    callback = ParcelReader.readIBinder(in, header);
                    break;
                case 3:
                    extraCallback = ParcelReader.readIBinder(in, header);
                    break;
                case 4:
                    enabled = ParcelReader.readBoolean(in, header);
                    break;
                case 5:
                    packageName = ParcelReader.readString(in, header);
                    break;
                case 6:
                    clientContext = (ClientContext) ParcelReader.readParcelable(in, header, ClientContext.CREATOR);
                    break;
                default:
                    // Unknown IDs are skipped. A missing context is rebuilt from packageName by the
                    // constructor.
                    ParcelReader.skipUnknownField(in, header);
                    break;
            }
        }

        // Only reached when a read went past end. Throwing stops the request from being built from
        // bytes after the block.
        if (in.dataPosition() != end) {
            throw new ParcelOverreadException("Overread allowed size end=" + end, in);
        }

        return new ConnectionRequest(version, callback, extraCallback, enabled, packageName, clientContext);
    }

    public ConnectionRequest[] createArray(int size) {
        return new ConnectionRequest[size];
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
