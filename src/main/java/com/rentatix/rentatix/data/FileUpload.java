package com.rentatix.rentatix.data;

import android.os.Parcel;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A file sent as one part of a multipart request, read when the request is written.
 */
public class FileUpload extends Upload {
    final File file;
    private final String contentType;

    public FileUpload(File file, String contentType) {
        this.file = file;
        this.contentType = contentType;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    public String getFileName() {
        return file.getName();
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        FileUtils.copyFile(file, out);
    }

    /** The file and its type; a subclass handed on in an Intent adds what it holds and its CREATOR. */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(file.getPath());
        out.writeString(contentType);
    }
}
