package com.rentatix.rentatix.application;

/**
 * What the tracker holds for an aura: everything, its tracking data with the rest still
 * downloading, its tracking data only, or nothing.
 */
public enum ContentTracker$TRACKER_CONTENT_STATUS {
    TRACKER_CONTENT_ALL_DATA,
    TRACKER_CONTENT_DOWNLOADING_DATA,
    TRACKER_CONTENT_TRACKING_DATA_ONLY,
    TRACKER_CONTENT_NONE
}
