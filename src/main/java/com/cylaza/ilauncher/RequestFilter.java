package com.cylaza.ilauncher;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Handed on with a request. It carries no values of its own yet, only its version.
 */
public final class RequestFilter implements ParcelableData {

    public static final Parcelable.Creator CREATOR = new RequestFilterCreator();

    /**
     * The only field written. The reader leaves it 0 when absent.
     */
    final int version;

    RequestFilter(int version) {
        this.version = version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        RequestFilterCreator.writeFields(this, out, flags);
    }
}
