package com.rentatix.rentatix.trackerevents;

/**
 * Something the tracker saw or did, handed to its TrackerEventHandler.
 */
public abstract class TrackerEvent {
}
