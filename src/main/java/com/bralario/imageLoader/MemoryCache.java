package com.bralario.imageLoader;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The process-wide cache of downloaded bitmaps, keyed by their address and bounded to an eighth
 * of the heap.
 */
public class MemoryCache {

	private static MemoryCache instance;

	private final LruCache<String, Bitmap> cache;

	private MemoryCache() {
		int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		cache = new LruCache<String, Bitmap>(maxKb) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount() / 1024;
			}
		};
	}

	public static synchronized MemoryCache getInstance() {
		if (instance == null)
			instance = new MemoryCache();
		return instance;
	}

	public Bitmap get(String url) {
		return cache.get(url);
	}

	public void put(String url, Bitmap bitmap) {
		if (url != null && bitmap != null)
			cache.put(url, bitmap);
	}

	public void clear() {
		cache.evictAll();
	}
}
