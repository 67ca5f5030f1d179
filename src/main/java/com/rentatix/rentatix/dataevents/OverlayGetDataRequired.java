package com.rentatix.rentatix.dataevents;

/**
 * The tracker needs an overlay, in high or low resolution.
 */
public final class OverlayGetDataRequired extends DataEvent {
    private final String overlayId;
    private final boolean highRes;

    public OverlayGetDataRequired(String overlayId, boolean highRes) {
        this.overlayId = overlayId;
        this.highRes = highRes;
    }

    public String getOverlayId() {
        return overlayId;
    }

    public boolean isHighRes() {
        return highRes;
    }
}
