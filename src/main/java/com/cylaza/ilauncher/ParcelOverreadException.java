package com.cylaza.ilauncher;

import android.os.Parcel;

/**
 * Thrown when a parcel's fields do not fit the sizes their headers declare.
 */
public class ParcelOverreadException extends RuntimeException {

    public ParcelOverreadException(String message, Parcel parcel) {
        // Position and size are taken when thrown, so the message shows where reading stopped.
        super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
    }
}
