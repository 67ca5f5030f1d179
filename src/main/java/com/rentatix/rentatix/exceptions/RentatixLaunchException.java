package com.rentatix.rentatix.exceptions;

/**
 * The SDK cannot be launched: the device is unsupported, the parameters are invalid or the
 * licence key is refused.
 */
public class RentatixLaunchException extends Exception {

    public RentatixLaunchException(String message) {
        super(message);
    }

    public RentatixLaunchException(String message, Throwable cause) {
        super(message, cause);
    }
}
