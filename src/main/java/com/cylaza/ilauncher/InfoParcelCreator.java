package com.cylaza.ilauncher;

import android.net.Uri;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

public class InfoParcelCreator implements Parcelable.Creator {
    public ContentInfo[] newInfoArray(int statusCode) {
        return new ContentInfo[statusCode];
    }

    public ContentInfo readInfo(Parcel parcel) {
        int size = ParcelReader.readEndPosition(parcel);
        int status = 0;
        ParcelFileDescriptor pfd = null;
        String contentType = null;
        byte[] content = null;
        Uri uri = null;
        while (parcel.dataPosition() < size) {
            int fieldId = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(fieldId)) {
                case 1:
                    status = ParcelReader.readInt(parcel, fieldId);
                    break;
                case 2:
                    content = ParcelReader.readByteArray(parcel, fieldId);
                    break;
                case 3:
                    contentType = ParcelReader.readString(parcel, fieldId);
                    break;
                case 4:
                    pfd = (ParcelFileDescriptor) ParcelReader.readParcelable(parcel, fieldId, ParcelFileDescriptor.CREATOR);
                    break;
                case 5:
                    uri = (Uri) ParcelReader.readParcelable(parcel, fieldId, Uri.CREATOR);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, fieldId);
                    break;
            }
        }
        if (parcel.dataPosition() == size) {
            return new ContentInfo(status, content, contentType, pfd, uri);
        }
        throw new ParcelOverreadException(new StringBuilder(37).append("Overread allowed size end=").append(size).toString(), parcel);
    }

    static void writeInfo(ContentInfo data, Parcel dest, int flags) {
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
