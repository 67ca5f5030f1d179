package com.rentatix.rentatix.exceptions;

/**
 * The licence key is missing, unreadable or does not permit what was asked.
 */
public class RentatixKeyException extends RentatixLaunchException {

    public RentatixKeyException(String message) {
        super(message);
    }

    public RentatixKeyException(String message, Throwable cause) {
        super(message, cause);
    }
}
