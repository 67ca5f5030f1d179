package com.rentatix.rentatix.trackerevents;

/**
 * An overlay finished attaching to the screen.
 */
public final class FinishedAttachingEvent extends TrackerEvent {
}
