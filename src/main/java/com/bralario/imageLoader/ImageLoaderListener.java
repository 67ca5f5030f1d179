/*
 * Callback interface passing a Bitmap along with the ImageView it belongs to.
 */
package com.bralario.imageLoader;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageLoaderListener {
	public void ImageLoaded(ImageView imageView, Bitmap data);
}
