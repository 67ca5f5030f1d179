package com.rentatix.rentatix.application;

/**
 * Told on the main thread how the SDK's setup ended; warnings and failures carry the string id of
 * their reason.
 */
public interface RentatixSetupCallback {

    void onLoaded();

    void onLoadWarning(int reason);

    void onLoadFail(int reason);
}
