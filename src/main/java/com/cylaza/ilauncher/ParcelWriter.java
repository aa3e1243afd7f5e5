package com.cylaza.ilauncher;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes objects as a list of fields. Each field starts with a header int holding the field id in
 * its low 16 bits and the field size in its high 16 bits; a size of 0xFFFF means the size follows
 * as an int. An object starts with a header whose size is filled in by finishHeader.
 */
public class ParcelWriter {

    /**
     * Field ID for object headers. readEndPosition rejects any other ID there.
     */
    static final int OBJECT_HEADER = 0x4F45;
    /**
     * Marks a long-form header whose size is in the next int. A short header can therefore hold at
     * most 0xFFFE.
     */
    static final int LONG_SIZE = 0xFFFF;

    private ParcelWriter() {
    }

    /**
     * Starts an object and returns the position where its fields begin, for finishHeader.
     */
    public static int beginHeader(Parcel out) {
        return beginField(out, OBJECT_HEADER);
    }

    public static void finishHeader(Parcel out, int start) {
        finishField(out, start);
    }

    public static void writeInt(Parcel out, int id, int value) {
        // Short header with size 4 in the high bits. For example, ID 1 gives 0x00040001.
        writeHeader(out, id, 4);
        out.writeInt(value);
    }

    public static void writeBoolean(Parcel out, int id, boolean value) {
        writeHeader(out, id, 4);
        out.writeInt(value ? 1 : 0);
    }

    /**
     * A null value is left out, or written as an empty field when nullable, so it reads back as null.
     */
    public static void writeString(Parcel out, int id, String value, boolean nullable) {
        if (value == null) {
            writeNull(out, id, nullable);
            return;
        }
        int start = beginField(out, id);
        out.writeString(value);
        finishField(out, start);
    }

    public static void writeByteArray(Parcel out, int id, byte[] value, boolean nullable) {
        if (value == null) {
            writeNull(out, id, nullable);
            return;
        }
        int start = beginField(out, id);
        out.writeByteArray(value);
        finishField(out, start);
    }

    public static void writeIBinder(Parcel out, int id, IBinder value, boolean nullable) {
        if (value == null) {
            writeNull(out, id, nullable);
            return;
        }
        int start = beginField(out, id);
        out.writeStrongBinder(value);
        finishField(out, start);
    }

    public static void writeParcelable(Parcel out, int id, Parcelable value, int flags, boolean nullable) {
        if (value == null) {
            writeNull(out, id, nullable);
            return;
        }
        int start = beginField(out, id);
        value.writeToParcel(out, flags);
        finishField(out, start);
    }

    public static <T extends Parcelable> void writeParcelableArray(Parcel out, int id, T[] value, int flags, boolean nullable) {
        if (value == null) {
            writeNull(out, id, nullable);
            return;
        }
        int start = beginField(out, id);
        out.writeTypedArray(value, flags);
        finishField(out, start);
    }

    public static void writeStringArray(Parcel out, int id, String[] value, boolean nullable) {
        if (value == null) {
            writeNull(out, id, nullable);
            return;
        }
        int start = beginField(out, id);
        out.writeStringArray(value);
        finishField(out, start);
    }

    private static void writeNull(Parcel out, int id, boolean nullable) {
        if (nullable) {
            // Header with size 0, which the reader turns into null. Without nullable, nothing is
            // written.
            writeHeader(out, id, 0);
        }
    }

    private static void writeHeader(Parcel out, int id, int size) {
        // id must fit in 16 bits and size must stay below 0xFFFF, or they overlap or read as long
        // form.
        out.writeInt((size << 16) | id);
    }

    /**
     * Writes a long-form header with a size placeholder and returns the position after it.
     */
    private static int beginField(Parcel out, int id) {
        // Always long form, because the size is known only after the value is written.
        out.writeInt((LONG_SIZE << 16) | id);
        // Placeholder that finishField overwrites.
        out.writeInt(0);
        return out.dataPosition();
    }

    private static void finishField(Parcel out, int start) {
        int end = out.dataPosition();
        // start - 4 is the placeholder int. For example, start 108 and end 140 write 32 at 104.
        out.setDataPosition(start - 4);
        out.writeInt(end - start);
        // Restores the end so later writes follow the field.
        out.setDataPosition(end);
    }
}
