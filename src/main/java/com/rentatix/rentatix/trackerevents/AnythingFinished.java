package com.rentatix.rentatix.trackerevents;

/**
 * The tracker finished showing content.
 */
public final class AnythingFinished extends TrackerEvent {
}
