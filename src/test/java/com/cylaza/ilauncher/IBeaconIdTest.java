/*
 * Tests parsing of raw beacon identifier bytes into IBeaconId, which accepts exactly 20 bytes, and
 * IBeaconIdPrefix, which accepts 16, 18 or 20 bytes and leaves an absent major or minor as null. A
 * helper builds buffers holding a fixed UUID followed by optional major and minor fields.
 */
package com.cylaza.ilauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.nio.ByteBuffer;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IBeaconIdTest {

    private static final UUID UUID_VALUE = UUID.fromString("01020304-0506-0708-090a-0b0c0d0e0f10");

    /**
     * Writes the UUID as two big-endian longs in 16 bytes, then major 5 when length is at least 18
     * and minor 0xFFFF when it is at least 20; any other trailing bytes stay zero.
     */
    private static byte[] bytes(int length) {
        ByteBuffer buffer = ByteBuffer.allocate(length);
        buffer.putLong(UUID_VALUE.getMostSignificantBits()).putLong(UUID_VALUE.getLeastSignificantBits());
        if (length >= 18) {
            buffer.putShort((short) 5);
        }
        if (length >= 20) {
            buffer.putShort((short) 0xFFFF);
        }
        return buffer.array();
    }

    @Test
    public void twentyBytesAreParsedIntoUuidMajorAndMinor() {
        IBeaconId id = new IBeaconId(bytes(20));

        assertEquals(UUID_VALUE, id.getProximityUuid());
        assertEquals(5, id.getMajor());
        // The minor 0xFFFF is read back as -1, so it is treated as a signed short.
        assertEquals(-1, id.getMinor());
        assertEquals(id, new IBeaconId(bytes(20)));
        assertThrows(IllegalArgumentException.class, () -> new IBeaconId(bytes(18)));
    }

    @Test
    public void prefixesMayOmitMinorOrBoth() {
        IBeaconIdPrefix uuidOnly = new IBeaconIdPrefix(bytes(16));
        IBeaconIdPrefix withMajor = new IBeaconIdPrefix(bytes(18));

        assertEquals(UUID_VALUE, uuidOnly.getProximityUuid());
        assertNull(uuidOnly.getMajor());
        assertEquals(Short.valueOf((short) 5), withMajor.getMajor());
        assertNull(withMajor.getMinor());
        // 17 bytes ends partway through the major field and is rejected.
        assertThrows(IllegalArgumentException.class, () -> new IBeaconIdPrefix(bytes(17)));
        assertThrows(IllegalArgumentException.class, () -> new IBeaconId(bytes(16)));
        // 21 zero bytes are rejected for length alone.
        assertThrows(IllegalArgumentException.class, () -> new IBeaconId(new byte[21]));
    }
}
