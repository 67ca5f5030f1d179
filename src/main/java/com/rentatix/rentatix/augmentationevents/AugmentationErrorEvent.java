package com.rentatix.rentatix.augmentationevents;

/**
 * The data of an augmentation could not be loaded.
 */
public final class AugmentationErrorEvent extends AugmentationEvent {
    final String augmentationDataId;

    public AugmentationErrorEvent(String augmentationDataId) {
        this.augmentationDataId = augmentationDataId;
    }
}
