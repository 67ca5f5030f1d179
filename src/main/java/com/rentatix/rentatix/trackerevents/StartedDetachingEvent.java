package com.rentatix.rentatix.trackerevents;

/**
 * An overlay started detaching from the screen.
 */
public final class StartedDetachingEvent extends TrackerEvent {
}
