/*
 * Receives each augmentation event, such as a load error, through its single method.
 */
package com.rentatix.rentatix.augmentationevents;

public interface AugmentationEventHandler {

    void onAugmentationEvent(AugmentationEvent event);
}
