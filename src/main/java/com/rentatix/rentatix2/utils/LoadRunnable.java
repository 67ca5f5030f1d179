/*
 * Submits the GridLoader's current batch of sources, consumers and urls to its executor as a
 * single BitmapLoadTask, records the resulting PendingLoad under each url and resets the batch.
 * Does nothing when the batch is empty.
 */
package com.rentatix.rentatix2.utils;

import java.util.Arrays;

final class LoadRunnable implements Runnable {
		final GridLoader loader;

		LoadRunnable(GridLoader loader) {
			this.loader = loader;
		}

		public final void run() {
			if (loader.count != 0) {
				LoadRemovalCallback callback = new LoadRemovalCallback(this);

				// The arrays are copied because the loader's own arrays are cleared below and
				// reused for the next batch while the task may still be running.
				BitmapSource[] loadersToQueue = new BitmapSource[loader.loaders.length];
				BitmapConsumer[] callbacksToQueue = new BitmapConsumer[loader.callbacks.length];
				String[] urlsToQueue = new String[loader.urls.length];

				System.arraycopy(loader.loaders, 0, loadersToQueue, 0, loader.loaders.length);
				System.arraycopy(loader.callbacks, 0, callbacksToQueue, 0, loader.callbacks.length);
				System.arraycopy(loader.urls, 0, urlsToQueue, 0, loader.urls.length);

				// Queue up the load action
				BitmapLoadTask task = new BitmapLoadTask(loadersToQueue, callbacksToQueue, urlsToQueue, loader.count, callback);
				PendingLoad load = new PendingLoad(loader.executor.submit(task), loader.count);

				// Mark the queue in the map of keys to loads
				for (int i = 0; i < loader.count; i++) {
					loader.loadersByUrl.put(loader.urls[i], load);
				}

				// Reset only after the map loop, because that loop uses count to cover exactly
				// this batch's urls.
				loader.count = 0;

				// Clean up for next batch
				Arrays.fill(loader.loaders, null);
				Arrays.fill(loader.urls, null);
				Arrays.fill(loader.callbacks, null);
			}
		}
	}
