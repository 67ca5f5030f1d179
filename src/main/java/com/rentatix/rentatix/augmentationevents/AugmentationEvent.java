package com.rentatix.rentatix.augmentationevents;

/**
 * Something that happened to an augmentation, handed to the tracker's AugmentationEventHandler.
 */
public abstract class AugmentationEvent {
}
