package com.rentatix.rentatix.data;

import android.os.Parcelable;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A file sent as one part of a multipart request. Screens hand one on to the next in an Intent.
 */
public abstract class Upload implements Parcelable {

    public abstract String getContentType();

    public abstract String getFileName();

    public abstract void writeTo(OutputStream out) throws IOException;

    @Override
    public int describeContents() {
        return 0;
    }
}
