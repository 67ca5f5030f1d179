package com.rentatix.rentatix.exceptions;

/**
 * No provider has a usable location.
 */
public class LocationNotFoundException extends Exception {

    public LocationNotFoundException() {
        super("No location found");
    }
}
