package com.rentatix.rentatix2.utils;

import android.graphics.Bitmap;

/**
 * Simple interface allowing client code to supply a {@link Bitmap} which is retrieved in a background task.
 */
public interface BitmapSource {
	/**
	 * Called when it is time to retrieve the bitmap to be provided to the consumer.
	 * @return the loaded bitmap.
	 */
	Bitmap getBitmap();
}
