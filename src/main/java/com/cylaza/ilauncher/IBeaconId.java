package com.cylaza.ilauncher;

import java.util.UUID;

/**
 * An iBeacon ID, used to identify a beacon broadcasting the iBeacon protocol. An iBeacon ID is made up of three fields: a proximity UUID, a major, and a minor.
 * 
 */
public class IBeaconId {

    /**
     * Holds the validated 20 bytes, so major and minor are always present and the prefix getters
     * never return null here.
     */
    private final IBeaconIdPrefix prefix;

    /**
     * Constructs an iBeacon ID from its raw byte representation.
     * 
     * @param contents 20 total bytes of data, in the order proximity UUID, major, and then minor. Integers are stored big endian.
     */
    public IBeaconId(byte[] contents) {
        // Length is checked before the prefix is built, so a 16- or 18-byte prefix is rejected
        // even though the prefix class would accept it.
        this.prefix = new IBeaconIdPrefix(validateBytes(contents));
    }

    /**
     * Gets the iBeacon proximity UUID.
     * 
     * @return the iBeacon proximity UUID.
     */
    public UUID getProximityUuid() {
        return prefix.getProximityUuid();
    }

    /**
     * Gets the iBeacon major number. Stored as a short because Java does not have unsigned type support. While major and minor are technically specified as unsigned 16-bit numbers, out-of-range values will be reported as negative when first parsed.
     * 
     * @return the iBeacon major number.
     */
    public short getMajor() {
        return prefix.getMajor();
    }

    /**
     * Gets the iBeacon minor number. Stored as a short because Java does not have unsigned type support. While major and minor are technically specified as unsigned 16-bit numbers, out-of-range values will be reported as negative when first parsed.
     * 
     * @return the iBeacon minor number.
     */
    public short getMinor() {
        return prefix.getMinor();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IBeaconId)) {
            return false;
        }

        IBeaconId other = (IBeaconId) obj;
        // Equality and hash depend only on the prefix, which wraps the raw bytes. Two IDs with the
        // same 20 bytes are equal.
        return ObjectsUtil.equal(prefix, other.prefix);
    }

    @Override
    public int hashCode() {
        return ObjectsUtil.hash(prefix);
    }

    @Override
    public String toString() {
        return "IBeaconId{" +
                "proximityUuid=" + getProximityUuid() +
                ", major=" + getMajor() +
                ", minor=" + getMinor() +
                '}';
    }

    private static byte[] validateBytes(byte[] contents) {
        // Rejects a UUID-only (16) or UUID-plus-major (18) array. A null array throws
        // NullPointerException on length, before this check.
        Preconditions.checkArgument(contents.length == 20,
                "iBeacon ID must be a UUID, a major, and a minor (20 total bytes).");
        return contents;
    }
}
