/*
 * Streams an image into a request body; the returned int becomes ImageMatchRequest.writeBody's
 * result.
 */
package com.rentatix.rentatix.actions;

import java.io.IOException;
import java.io.OutputStream;

public interface ImageWriter
{

    public int writeImage(OutputStream stream) throws IOException;
}
