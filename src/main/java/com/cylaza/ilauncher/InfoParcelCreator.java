/*
 * Reads and writes ContentInfo as tagged fields inside a bounded block. Ids 1 to 5 carry status,
 * content bytes, content type, file descriptor and URI. writeInfo and readInfo must agree on these
 * ids. The Parcelable.Creator methods only delegate to the typed versions.
 */
package com.cylaza.ilauncher;

import android.net.Uri;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

public class InfoParcelCreator implements Parcelable.Creator {
    public ContentInfo[] newInfoArray(int size) {
        return new ContentInfo[size];
    }

    public ContentInfo readInfo(Parcel parcel) {
        int end = ParcelReader.readEndPosition(parcel);
        int status = 0;
        ParcelFileDescriptor pfd = null;
        String contentType = null;
        byte[] content = null;
        Uri uri = null;
        // Fields may arrive in any order and any may be absent. Absent ones keep their defaults of
        // 0 or null, and unknown ids are skipped instead of failing the read.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    status = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    content = ParcelReader.readByteArray(parcel, header);
                    break;
                case 3:
                    contentType = ParcelReader.readString(parcel, header);
                    break;
                case 4:
                    pfd = ParcelReader.readParcelable(parcel, header, ParcelFileDescriptor.CREATOR);
                    break;
                case 5:
                    uri = ParcelReader.readParcelable(parcel, header, Uri.CREATOR);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Reading must stop exactly on the end position. Landing past it means a field consumed
        // more bytes than the block declared, and that is rejected with an exception.
        if (parcel.dataPosition() == end) {
            return new ContentInfo(status, content, contentType, pfd, uri);
        }
        throw new ParcelOverreadException("Overread allowed size end=" + end, parcel);
    }

    static void writeInfo(ContentInfo data, Parcel dest, int flags) {
        // The position returned here is handed to finishHeader once all five fields are written,
        // closing the block whose end readInfo uses as its bound.
        int start = ParcelWriter.beginHeader(dest);
        ParcelWriter.writeInt(dest, 1, data.status);
        ParcelWriter.writeByteArray(dest, 2, data.getContent(), false);
        ParcelWriter.writeString(dest, 3, data.getContentType(), false);
        ParcelWriter.writeParcelable(dest, 4, data.fileDescriptor, flags, false);
        ParcelWriter.writeParcelable(dest, 5, data.uri, flags, false);
        ParcelWriter.finishHeader(dest, start);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readInfo(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newInfoArray(size);
    }
}
