package com.cylaza.ilauncher;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * An iBeacon ID, used to identify a beacon broadcasting the iBeacon protocol. An iBeacon ID is made up of three fields: a proximity UUID, a major, and a minor.
 * This class also supports prefixes of an iBeacon ID: it is valid to omit the minor, and to omit both the major and minor.
 * 
 */
class IBeaconIdPrefix extends BeaconIdBase {

    public IBeaconIdPrefix(byte[] contents) {
        super(validatePrefix(contents));
    }

    /**
     * Gets the iBeacon proximity UUID.
     * 
     * @return the iBeacon proximity UUID.
     */
    public UUID getProximityUuid() {
        // The first 16 bytes are read as two big-endian longs, the most and then the least
        // significant half of the UUID.
        ByteBuffer buffer = ByteBuffer.wrap(getBytes());
        return new UUID(buffer.getLong(), buffer.getLong());
    }

    /**
     * Gets the iBeacon major number. Stored as a short because Java does not have unsigned type support. While major and minor are technically specified as unsigned 16-bit numbers, out-of-range values will be reported as negative when first parsed.
     * 
     * @return the iBeacon major number, or null if this iBeacon ID prefix does not include a major.
     */
    public Short getMajor() {
        byte[] bytes = getBytes();
        // The major occupies bytes 16 and 17, so it exists for 18- and 20-byte contents. For
        // example, bytes 0x00 0x05 give major 5, and 0xFF 0xFF gives -1.
        if (bytes.length >= 18) {
            return ByteBuffer.wrap(bytes).getShort(16);
        } else {
            return null;
        }
    }

    /**
     * Gets the iBeacon minor number. Stored as a short because Java does not have unsigned type support. While major and minor are technically specified as unsigned 16-bit numbers, out-of-range values will be reported as negative when first parsed.
     * 
     * @return the iBeacon minor number, or null if this iBeacon ID prefix does not include a minor.
     */
    public Short getMinor() {
        byte[] bytes = getBytes();
        // The minor occupies bytes 18 and 19 and exists only in the full 20-byte form.
        if (bytes.length == 20) {
            return ByteBuffer.wrap(bytes).getShort(18);
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        return "IBeaconIdPrefix{" +
                "proximityUuid=" + getProximityUuid() +
                ", major=" + getMajor() +
                ", minor=" + getMinor() +
                '}';
    }

    private static byte[] validatePrefix(byte[] contents) {
        // Only three lengths are allowed: 16 for the UUID alone, 18 for UUID and major, and 20 for
        // UUID, major and minor. Any other length throws.
        Preconditions.checkArgument(contents.length == 16 ||
                contents.length == 18 ||
                contents.length == 20,
                "Prefix must be a UUID, a UUID and a major, or a UUID, a major, and a minor.");
        return contents;
    }
}
