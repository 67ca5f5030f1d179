package com.rentatix.rentatix.actions;

/**
 * Thrown by an action's validate() when it must not run.
 */
public class InvalidActionException extends Exception {

    public InvalidActionException(String message) {
        super(message);
    }
}
