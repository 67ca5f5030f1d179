package com.bralario.imageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bralario.global.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from their addresses off the UI thread, through the shared memory cache and a file
 * cache in the app's cache folder, and shows each in its ImageView unless the view has been given
 * another address meanwhile (recycled cells).
 */
public class ImageLoader {

	private static final ExecutorService executor = Executors.newFixedThreadPool(5);

	private final MemoryCache memoryCache = MemoryCache.getInstance();
	private final File cacheDir;
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean scaleToViewSize = true;

	public ImageLoader(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
		cacheDir.mkdirs();
	}

	/**
	 * Whether a loaded image is scaled to the width of its view (keeping its aspect ratio).
	 */
	public void setScaleToviewsize(boolean scaleToViewSize) {
		this.scaleToViewSize = scaleToViewSize;
	}

	/**
	 * Shows the image at url in imageView and then tells the listener; a failed load tells the
	 * listener with a null bitmap.
	 */
	public void DisplayImage(final String url, final ImageView imageView,
			final ImageLoaderListener listener) {
		imageViews.put(imageView, url);
		Bitmap cached = memoryCache.get(url);
		if (cached != null) {
			show(imageView, cached, listener);
			return;
		}
		executor.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = getBitmap(url);
				memoryCache.put(url, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(imageViews.get(imageView)))
							show(imageView, bitmap, listener);
					}
				});
			}
		});
	}

	private void show(ImageView imageView, Bitmap bitmap, ImageLoaderListener listener) {
		if (bitmap != null) {
			Bitmap shown = scaleToViewSize ? Utility.getResizedBitmap(bitmap, imageView) : bitmap;
			imageView.setImageBitmap(shown != null ? shown : bitmap);
		}
		if (listener != null)
			listener.ImageLoaded(imageView, bitmap);
	}

	/**
	 * From the file cache, else downloaded into it; null when neither works.
	 */
	private Bitmap getBitmap(String url) {
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
		if (bitmap != null)
			return bitmap;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				connection.setConnectTimeout(30000);
				connection.setReadTimeout(30000);
				connection.setInstanceFollowRedirects(true);
				InputStream is = connection.getInputStream();
				try {
					OutputStream os = new FileOutputStream(file);
					try {
						Utils.CopyStream(is, os);
					} finally {
						os.close();
					}
				} finally {
					is.close();
				}
			} finally {
				connection.disconnect();
			}
			bitmap = BitmapFactory.decodeFile(file.getPath());
			if (bitmap == null)
				file.delete();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
			return null;
		}
	}
}
