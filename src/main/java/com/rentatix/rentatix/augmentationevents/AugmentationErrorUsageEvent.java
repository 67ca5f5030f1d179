package com.rentatix.rentatix.augmentationevents;

import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.UsageEvent;

/**
 * An augmentation error kept as a usage event, stored apart from the other usage events.
 */
public final class AugmentationErrorUsageEvent extends UsageEvent {

    public AugmentationErrorUsageEvent(int eventType, String eventData, String userName, String userId,
            LatLong location) {
        super(eventType, eventData, userName, userId, location);
    }
}
