package com.rentatix.rentatix2.utils;

import android.graphics.Bitmap;

/**
 * A callback for use with {@link GridLoader}.  When a {@link Bitmap} is loaded by {@link GridLoader}, it is sent to
 * this consumer for processing.
 */
public interface BitmapConsumer {
	/**
	 * Receives the loaded {@link Bitmap}.
	 * @param loadedBitmap the bitmap loaded by {@link GridLoader}.
	 */
	void onBitmapLoaded(Bitmap loadedBitmap);
}
