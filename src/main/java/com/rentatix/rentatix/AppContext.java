package com.rentatix.rentatix;

/**
 * The signed-in user, as the session knows it.
 */
public final class AppContext {
    public final String username;
    public final String email;

    public AppContext(String username, String email) {
        this.username = username;
        this.email = email;
    }
}
