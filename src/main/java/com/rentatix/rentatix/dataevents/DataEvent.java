package com.rentatix.rentatix.dataevents;

/**
 * A request from the tracker for data it lacks, handed to the AugmentationDataLoader.
 */
public abstract class DataEvent {
}
