package com.rentatix.rentatix.interfaces;

/**
 * Base of every model read from the server's JSON replies.
 */
public abstract class ApiResponse {
}
