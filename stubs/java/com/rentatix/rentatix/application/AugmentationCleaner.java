package com.rentatix.rentatix.application;

/**
 * Stand-in for the AR engine's cache cleaner (part of the native engine, which can't be had here):
 * drops augmentation data older than the given number of days, then runs the callback.
 */
public interface AugmentationCleaner {

    void cleanUp(Runnable callback, double maxAgeDays);
}
