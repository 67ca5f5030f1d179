package com.rentatix.rentatix2.utils;

import android.graphics.Bitmap;

/**
 * A simple Runnable wrapper around a set of {@link BitmapSource}s.  Retrieves each source's bitmap, and then sends it
 * to the matching {@link BitmapConsumer}.
 */
final class BitmapLoadTask implements Runnable {
	private final LoadCompletionListener listener;

	private final BitmapSource[] sources;

	private final BitmapConsumer[] consumers;

	/**
	 * Only the first count slots of each array are used. Slots past count may be null.
	 */
	private final int count;

	private final String[] keys;

	BitmapLoadTask(BitmapSource[] sources, BitmapConsumer[] consumers, String[] keys, int count, LoadCompletionListener listener) {
		this.sources = sources;
		this.consumers = consumers;
		this.count = count;
		this.keys = keys;
		this.listener = listener;
	}

	public final String[] getKeys() {
		return keys;
	}

	/**
	 * All bitmaps are fetched before any consumer is called. If a source or a consumer throws, the
	 * remaining steps and the listener are skipped.
	 */
	public final void run() {
		Bitmap[] bitmaps = new Bitmap[count];
		for (int i = 0; i < count; i++) {
			bitmaps[i] = sources[i].getBitmap();
		}
		for (int i = 0; i < count; i++) {
			consumers[i].onBitmapLoaded(bitmaps[i]);
		}

		// The listener is optional.
		if (listener != null) {
			listener.onLoadCompleted(this);
		}
	}
}
