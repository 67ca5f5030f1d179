package com.rentatix.rentatix.application;

/**
 * The log tag type that the SDK's classes create by name.
 */
public class Logger2 extends Logger {

    public Logger2(String name) {
        super(name);
    }
}
