package com.cylaza.ilauncher;

import android.os.Parcelable;

/**
 * The Parcelable types of this library, each written field by field by its creator.
 */
public interface ParcelableData extends Parcelable {
}
