/*
 * One-method callback through which tracker events, each a TrackerEvent subclass, are delivered.
 */
package com.rentatix.rentatix.trackerevents;

public interface TrackerEventHandler {

    void onTrackerEvent(TrackerEvent event);
}
