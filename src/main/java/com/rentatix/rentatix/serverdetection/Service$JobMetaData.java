package com.rentatix.rentatix.serverdetection;

/**
 * One queued frame: when it was submitted, how many pixels it holds in the buffer, and its size.
 */
final class Service$JobMetaData {
    public final long timestamp;
    public final int pixelCt;
    public final int width;
    public final int height;

    Service$JobMetaData(long timestamp, int pixelCt, int width, int height) {
        this.timestamp = timestamp;
        this.pixelCt = pixelCt;
        this.width = width;
        this.height = height;
    }
}
