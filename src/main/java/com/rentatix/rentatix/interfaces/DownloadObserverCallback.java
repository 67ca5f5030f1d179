package com.rentatix.rentatix.interfaces;

import com.rentatix.rentatix.addaura.AuraInfo;

/**
 * Told when an aura being added has finished downloading, or failed to.
 */
public interface DownloadObserverCallback {

    /** Whose aura it is: the user's own, or one shared with the user. */
    enum ObservableAuraType {
        TYPE_MY,
        TYPE_SHARED
    }

    void onAuraFailed(AuraInfo auraInfo);

    void onAuraReady(AuraInfo auraInfo);
}
