package com.rentatix.rentatix.data;

/**
 * The back end a request goes to: the phone API, the image match server, or none (the request's
 * url is then a full address).
 */
public enum ServerType {
    PHONE("phone"),
    MATCH("match"),
    NONE("none");

    public final String name;

    ServerType(String name) {
        this.name = name;
    }
}
