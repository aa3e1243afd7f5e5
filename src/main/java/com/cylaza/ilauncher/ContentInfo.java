/*
 * Carries a status, raw content with its content type, a file descriptor and a URI across a
 * Parcel. Writing and reading both go through InfoParcelCreator, so the field layout lives there.
 * Content and content type have public getters, while the other fields are read only within the
 * package.
 */
package com.cylaza.ilauncher;

import android.net.Uri;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

public final class ContentInfo implements ParcelableData {

    public static final Parcelable.Creator CREATOR = new InfoParcelCreator();

    final int status;
    private final byte[] content;
    private final String contentType;
    final ParcelFileDescriptor fileDescriptor;
    final Uri uri;

    ContentInfo(int status, byte[] content, String contentType, ParcelFileDescriptor fileDescriptor, Uri uri) {
        this.status = status;
        this.content = content;
        this.contentType = contentType;
        this.fileDescriptor = fileDescriptor;
        this.uri = uri;
    }

    public byte[] getContent() {
        return content;
    }

    public String getContentType() {
        return contentType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        InfoParcelCreator.writeInfo(this, out, flags);
    }
}
