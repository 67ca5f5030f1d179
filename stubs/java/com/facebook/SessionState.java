// Stand-in for the Facebook SDK's SessionState (sign-in service, see Session).
package com.facebook;

public enum SessionState {
    OPENED, OPENED_TOKEN_UPDATED, CLOSED;

    public boolean isOpened() {
        return this != CLOSED;
    }
}
