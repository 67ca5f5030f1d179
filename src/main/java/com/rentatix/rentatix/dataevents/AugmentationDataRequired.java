/*
 * Immutable request, built once and read only through getters, telling which augmentation data the
 * tracker needs, under which tag, from which url and whether the fetch may only use Wi-Fi.
 */
package com.rentatix.rentatix.dataevents;

import com.rentatix.rentatix.application.AugmentationType;

/**
 * The tracker needs the data of an augmentation. A null or empty url means the default path for
 * its type.
 */
public final class AugmentationDataRequired extends DataEvent {
    private final AugmentationType type;
    private final String augmentationDataId;
    private final String dataTag;
    private final boolean onlyWifi;
    /**
     * Kept as given, null or empty included; the getter does not substitute the default path for
     * the type.
     */
    private final String url;

    public AugmentationDataRequired(AugmentationType type, String augmentationDataId, String dataTag,
            boolean onlyWifi, String url) {
        this.type = type;
        this.augmentationDataId = augmentationDataId;
        this.dataTag = dataTag;
        this.onlyWifi = onlyWifi;
        this.url = url;
    }

    public AugmentationType getType() {
        return type;
    }

    public String getAugmentationDataId() {
        return augmentationDataId;
    }

    public String getDataTag() {
        return dataTag;
    }

    public boolean isOnlyWifi() {
        return onlyWifi;
    }

    public String getUrl() {
        return url;
    }
}
