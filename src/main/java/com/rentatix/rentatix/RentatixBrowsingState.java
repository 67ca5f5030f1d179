package com.rentatix.rentatix;

/**
 * What the tracking view is doing; the browsing state notifier starts at IDLE.
 */
public enum RentatixBrowsingState {
    IDLE
}
