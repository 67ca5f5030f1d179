package com.rentatix.rentatix.augmentationevents;

import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.UsageEvent;

/**
 * An augmentation error kept as a usage event, stored apart from the other usage events.
 */
public final class AugmentationErrorEvent2 extends UsageEvent {

    public AugmentationErrorEvent2(int eventType, String eventData, String userName, String userId,
            LatLong location) {
        super(eventType, eventData, userName, userId, location);
    }
}
