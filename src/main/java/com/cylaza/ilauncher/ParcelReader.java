/*
 * Parses the field layout that ParcelWriter produces. A creator calls readEndPosition once to
 * learn where its object ends, then loops: it reads a header, switches on getFieldId and hands the
 * same header to one typed read or to skipUnknownField. Every one of those reads takes the field's
 * size from the header through readSize, and the long form pulls an extra int, so each header must
 * go to exactly one of them. Variable-length reads then move to the field start plus its declared
 * size, so the next header is found even when the inner read used fewer bytes.
 */
package com.cylaza.ilauncher;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads the fields that ParcelWriter writes. Each read leaves the parcel at the end of its field.
 */
public class ParcelReader {

    private ParcelReader() {
    }

    /**
     * Reads an object header and returns the position where the object's fields end.
     */
    public static int readEndPosition(Parcel in) {
        int header = readHeader(in);
        int size = readSize(in, header);
        int start = in.dataPosition();
        if (getFieldId(header) != ParcelWriter.OBJECT_HEADER) {
            throw new ParcelOverreadException("Expected object header. Got 0x" + Integer.toHexString(header), in);
        }
        int end = start + size;
        // end < start catches a negative size or int overflow. end > dataSize catches a size
        // larger than the parcel holds: start 8, size 40 and dataSize 40 give end 48, which
        // throws.
        if (end < start || end > in.dataSize()) {
            throw new ParcelOverreadException("Size read is invalid start=" + start + " end=" + end, in);
        }
        return end;
    }

    public static int readHeader(Parcel in) {
        return in.readInt();
    }

    public static int getFieldId(int header) {
        return header & 0xFFFF;
    }

    public static int readSize(Parcel in, int header) {
        // Header 0x00040001 gives size 4 and id 1. A high half of 0xFFFF means the real size is
        // the next int, as beginField writes it.
        int size = header >>> 16;
        return size == ParcelWriter.LONG_SIZE ? in.readInt() : size;
    }

    public static void skipUnknownField(Parcel in, int header) {
        int size = readSize(in, header);
        // Jumps over the body without parsing it, so a reader can pass over ids it has no case
        // for.
        in.setDataPosition(in.dataPosition() + size);
    }

    public static int readInt(Parcel in, int header) {
        checkSize(in, header, 4);
        return in.readInt();
    }

    public static boolean readBoolean(Parcel in, int header) {
        checkSize(in, header, 4);
        return in.readInt() != 0;
    }

    public static String readString(Parcel in, int header) {
        int size = readSize(in, header);
        // Size 0 is the short empty field that writeNull writes for a nullable null, and it reads
        // back as null.
        if (size == 0) {
            return null;
        }
        int start = in.dataPosition();
        String value = in.readString();
        in.setDataPosition(start + size);
        return value;
    }

    public static byte[] readByteArray(Parcel in, int header) {
        int size = readSize(in, header);
        if (size == 0) {
            return null;
        }
        int start = in.dataPosition();
        byte[] value = in.createByteArray();
        in.setDataPosition(start + size);
        return value;
    }

    public static IBinder readIBinder(Parcel in, int header) {
        int size = readSize(in, header);
        if (size == 0) {
            return null;
        }
        int start = in.dataPosition();
        IBinder value = in.readStrongBinder();
        in.setDataPosition(start + size);
        return value;
    }

    public static <T extends Parcelable> T readParcelable(Parcel in, int header, Parcelable.Creator<T> creator) {
        int size = readSize(in, header);
        if (size == 0) {
            return null;
        }
        int start = in.dataPosition();
        T value = creator.createFromParcel(in);
        in.setDataPosition(start + size);
        return value;
    }

    public static <T> T[] readParcelableArray(Parcel in, int header, Parcelable.Creator<T> creator) {
        int size = readSize(in, header);
        if (size == 0) {
            return null;
        }
        int start = in.dataPosition();
        T[] value = in.createTypedArray(creator);
        in.setDataPosition(start + size);
        return value;
    }

    public static String[] readStringArray(Parcel in, int header) {
        int size = readSize(in, header);
        if (size == 0) {
            return null;
        }
        int start = in.dataPosition();
        String[] value = in.createStringArray();
        in.setDataPosition(start + size);
        return value;
    }

    private static void checkSize(Parcel in, int header, int expected) {
        int size = readSize(in, header);
        // Ints and booleans are written with a short header of size 4. Any other size throws
        // before the value is read, and the position is then just past the header.
        if (size != expected) {
            throw new ParcelOverreadException("Expected size " + expected + " got " + size + " (0x" + Integer.toHexString(size) + ")", in);
        }
    }
}
