/*
 * Wraps an open HttpURLConnection. It reads the status once, at construction, which sends the
 * request and waits for the reply. Later it reads headers and body from the same connection, so it
 * must be used before that connection is disconnected.
 */
package com.rentatix.rentatix.data;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * A server's answer to one request: status, headers and body.
 */
public final class HttpResponse {
    private final HttpURLConnection connection;
    private final int statusCode;

    HttpResponse(HttpURLConnection connection) throws IOException {
        this.connection = connection;
        this.statusCode = connection.getResponseCode();
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getHeader(String name) {
        return connection.getHeaderField(name);
    }

    /** The body is read from the response itself. */
    public HttpResponse getEntity() {
        return this;
    }

    public InputStream getContent() throws IOException {
        // A status of 400 or more reads the error stream. A null stream becomes an empty one, so
        // the result is never null.
        InputStream in = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
        return in != null ? in : new java.io.ByteArrayInputStream(new byte[0]);
    }
}
