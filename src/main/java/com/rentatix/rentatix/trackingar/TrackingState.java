package com.rentatix.rentatix.trackingar;

/**
 * What the tracking screen shows: the camera searching, an aura tracked on its trigger, the aura
 * attached full screen, or the aura's info pane without tracking.
 */
public enum TrackingState {
    DETECTING, TRACKING, TRACKING_FULLSCREEN, NON_TRACKING_INFO_PANE
}
