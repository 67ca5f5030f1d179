package com.rentatix.rentatix.application;

/**
 * Where the background sync stands.
 */
public enum AuraSyncState {
    NOT_SYNCED,
    IN_PROGRESS,
    COMPLETE
}
