package com.bralario.sharkdetail;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Image loading listener that fades a bitmap in the first time its address is shown, and shows
 * it at once afterwards.
 */
public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

	private static final int FADE_MS = 500;

	static final Set<String> displayedImages = Collections.synchronizedSet(new HashSet<String>());

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null && view instanceof ImageView) {
			if (displayedImages.add(imageUri)) {
				FadeInBitmapDisplayer.animate(view, FADE_MS);
			}
		}
	}
}
