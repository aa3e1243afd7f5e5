/*
 * Equality that accepts nulls on either side, and a varargs hash combining values in order.
 */
package com.cylaza.ilauncher;

import java.util.Arrays;

public final class ObjectsUtil {

    private ObjectsUtil() {
    }

    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static int hash(Object... values) {
        return Arrays.hashCode(values);
    }
}
