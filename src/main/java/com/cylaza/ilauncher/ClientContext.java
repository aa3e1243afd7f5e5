/*
 * Identifies the client a request is made for: a real client package name, a second identifier, a
 * key flag and a calling-context number, plus a format version. The public constructors chain down
 * to the package-private one, filling in false, 0 and version 1 for whatever is left out. equals
 * and hashCode look at the four data fields but not version. Both treat null and empty strings
 * alike, so contexts built with null and with "" are equal.
 */
package com.cylaza.ilauncher;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public final class ClientContext implements ParcelableData {

    public static final Parcelable.Creator CREATOR = new ClientContextCreator();

    public final String realClientPackageName;
    public final String zeroPartyIdentifier;
    public final boolean useRealClientApiKey;
    public final int callingContext;
    final int version;

    /**
     * Used when the version comes with the data; unlike the public constructors, it applies no
     * defaults.
     */
    ClientContext(int version, String realClientPackageName, String zeroPartyIdentifier, boolean useRealClientApiKey, int callingContext) {
        this.version = version;
        this.realClientPackageName = realClientPackageName;
        this.zeroPartyIdentifier = zeroPartyIdentifier;
        this.useRealClientApiKey = useRealClientApiKey;
        this.callingContext = callingContext;
    }

    /**
     * Example: new ClientContext("pkg", null) ends up with useRealClientApiKey false,
     * callingContext 0 and version 1.
     */
    public ClientContext(String realClientPackageName, String zeroPartyIdentifier) {
        this(realClientPackageName, zeroPartyIdentifier, false);
    }

    public ClientContext(String realClientPackageName, String zeroPartyIdentifier, boolean useRealClientApiKey) {
        this(realClientPackageName, zeroPartyIdentifier, useRealClientApiKey, 0);
    }

    public ClientContext(String realClientPackageName, String zeroPartyIdentifier, boolean useRealClientApiKey, int callingContext) {
        this(1, realClientPackageName, zeroPartyIdentifier, useRealClientApiKey, callingContext);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ClientContext)) {
            return false;
        }
        ClientContext that = (ClientContext) obj;

        // Version is not compared, so two contexts that differ only in version are equal.
        if (stringsEqual(this.realClientPackageName, that.realClientPackageName) && stringsEqual(this.zeroPartyIdentifier, that.zeroPartyIdentifier) && this.useRealClientApiKey == that.useRealClientApiKey && this.callingContext == that.callingContext) {
            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // A null name hashes as an empty one, since equals treats them as equal.
        return ObjectsUtil.hash(TextUtils.isEmpty(this.realClientPackageName) ? "" : this.realClientPackageName, TextUtils.isEmpty(this.zeroPartyIdentifier) ? "" : this.zeroPartyIdentifier, Boolean.valueOf(this.useRealClientApiKey), Integer.valueOf(this.callingContext));
    }

    @Override
    public String toString() {
        // A null string prints as "null" here, even though equals treats it like an empty one.
        return String.format("{realClientPackageName: %s, zeroPartyIdentifier: %s, useRealClientApiKey: %b, callingContext: %d}", new Object[]{this.realClientPackageName, this.zeroPartyIdentifier, Boolean.valueOf(this.useRealClientApiKey), Integer.valueOf(this.callingContext)});
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ClientContextCreator.writeFields(this, out, flags);
    }

    private static boolean stringsEqual(String str1, String str2) {
        // Null or empty matches only null or empty. Otherwise String.equals decides, and it
        // returns false for a null str2.
        return TextUtils.isEmpty(str1) ? TextUtils.isEmpty(str2) : str1.equals(str2);
    }
}
