package com.rentatix.rentatix.trackerevents;

/**
 * The tracker started showing content.
 */
public final class AnythingStarted extends TrackerEvent {
}
