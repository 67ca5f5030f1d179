package com.rentatix.rentatix.ui;

import android.graphics.Bitmap;

/**
 * Scales icons to the size they are shown at.
 */
public final class BitmapResizer {

    private BitmapResizer() {
    }

    /** The bitmap at that size; null for no bitmap. */
    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
