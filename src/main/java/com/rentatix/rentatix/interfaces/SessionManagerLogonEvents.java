package com.rentatix.rentatix.interfaces;

/**
 * Told by the session manager of logon outcomes and of a logout about to happen.
 */
public interface SessionManagerLogonEvents {

    void onCompleted();

    /** @param stringId the string resource of the error */
    void onFailed(int stringId);

    void onBeforeLogout();
}
