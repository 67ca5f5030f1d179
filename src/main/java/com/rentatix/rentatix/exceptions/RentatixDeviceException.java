package com.rentatix.rentatix.exceptions;

/**
 * The device lacks a feature the SDK needs.
 */
public class RentatixDeviceException extends RentatixLaunchException {

    public RentatixDeviceException() {
        super("Device not supported");
    }
}
