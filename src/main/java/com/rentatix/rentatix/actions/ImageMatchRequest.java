/*
 * Post request used by ImageMatchAction; its body is the image, written straight to the output
 * stream by the action's ImageWriter. getPayload returns image/jpeg, and writeBody returns the int
 * from writeImage unchanged.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.data.ServerType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.OutputStream;

import obbenia.JsonPostRequest;

final class ImageMatchRequest extends JsonPostRequest
{

    final ImageMatchAction request;

    ImageMatchRequest(ImageMatchAction request, ServerType server,
            String subPath, ObjectMapper objectMapper, Class class1)
    {
        super(server, subPath, objectMapper, class1);
        this.request = request;
    }

    @Override
    public final int writeBody(OutputStream stream) throws IOException
    {
        return request.imageWriter.writeImage(stream);
    }

    @Override
    public final String getPayload()
    {
        return "image/jpeg";
    }

}
