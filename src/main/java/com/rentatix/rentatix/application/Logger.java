package com.rentatix.rentatix.application;

/**
 * A named log tag of the SDK. The code keeps tags and builds its messages, and logs nothing
 * through them.
 */
public class Logger {

    protected final String name;

    public Logger(String name) {
        this.name = name;
    }
}
