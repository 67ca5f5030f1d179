package com.rentatix.rentatix.interfaces;

/**
 * Held by the DataManager for a session token failure.
 */
public interface TokenFailedCallback {
}
