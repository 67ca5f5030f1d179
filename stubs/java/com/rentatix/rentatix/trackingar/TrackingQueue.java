package com.rentatix.rentatix.trackingar;

import android.os.Handler;

/**
 * Stand-in for the AR engine's queue of camera frames waiting to be tracked (part of the native
 * engine, which can't be had here); nothing is queued.
 */
public final class TrackingQueue {

    public TrackingQueue(Handler handler) {
    }
}
