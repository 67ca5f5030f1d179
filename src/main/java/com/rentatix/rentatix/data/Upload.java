package com.rentatix.rentatix.data;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A file sent as one part of a multipart request.
 */
public abstract class Upload {

    public abstract String getContentType();

    public abstract String getFileName();

    public abstract void writeTo(OutputStream out) throws IOException;
}
