/*
 * Pairs a namespace string with a type string and a format version for parceling. equals and
 * hashCode use only namespace and type, never version. Writing is delegated to
 * NamespacedTypeCreator.writeFields.
 */
package com.cylaza.ilauncher;

import android.os.Parcel;
import android.os.Parcelable;

public class NamespacedType implements ParcelableData {

    public static final Parcelable.Creator CREATOR = new NamespacedTypeCreator();

    public final String namespace;
    public final String type;
    final int version;

    /**
     * Both strings are stored as given, with no null check or default.
     */
    NamespacedType(int version, String namespace, String type) {
        this.version = version;
        this.namespace = namespace;
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NamespacedType)) {
            return false;
        }
        NamespacedType namespacedType = (NamespacedType) o;
        return ObjectsUtil.equal(this.namespace, namespacedType.namespace) && ObjectsUtil.equal(this.type, namespacedType.type);
    }

    @Override
    public int hashCode() {
        return ObjectsUtil.hash(namespace, type);
    }

    @Override
    public String toString() {
        // Gives the two strings without a class name, for example "namespace=a, type=b".
        return "namespace=" + namespace + ", type=" + type;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        NamespacedTypeCreator.writeFields(this, parcel, flags);
    }
}
