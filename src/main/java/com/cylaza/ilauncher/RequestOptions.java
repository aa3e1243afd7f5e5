package com.cylaza.ilauncher;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Handed on with a request. It carries no values of its own yet, only its version.
 */
public final class RequestOptions implements ParcelableData {

    public static final Parcelable.Creator CREATOR = new RequestOptionsCreator();

    final int version;

    /**
     * Package-private, so only classes in this package, such as RequestOptionsCreator when
     * reading, build instances.
     */
    RequestOptions(int version) {
        this.version = version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        RequestOptionsCreator.writeFields(this, out, flags);
    }
}
