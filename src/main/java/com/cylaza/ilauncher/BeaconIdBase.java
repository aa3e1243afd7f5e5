package com.cylaza.ilauncher;

import java.util.Arrays;

/**
 * A beacon id kept as its raw bytes. Ids of the same class with the same bytes are equal.
 */
abstract class BeaconIdBase {

    private final byte[] bytes;

    BeaconIdBase(byte[] bytes) {
        // Copied on the way in and out, so the bytes, and with them hashCode, cannot change after
        // construction.
        this.bytes = bytes.clone();
    }

    public byte[] getBytes() {
        return bytes.clone();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Exact class match, so ids of two subclasses with the same bytes are not equal.
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        return Arrays.equals(bytes, ((BeaconIdBase) obj).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
