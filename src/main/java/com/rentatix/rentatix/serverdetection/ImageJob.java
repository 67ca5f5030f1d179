/*
 * Pixels and dimensions of one frame taken out of the Service buffer, for writeImage to encode as
 * JPEG.
 */
package com.rentatix.rentatix.serverdetection;

final class ImageJob {
    public final int[] pixels;
    public final int width;
    public final int height;

    public ImageJob(int[] pixels, int width, int height) {
        this.pixels = pixels;
        this.width = width;
        this.height = height;
    }
}
