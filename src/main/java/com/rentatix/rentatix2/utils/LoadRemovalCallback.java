/*
 * When a batch finishes, removes each of its keys from the GridLoader's loadersByUrl map, reaching
 * the loader through the LoadRunnable.
 */
package com.rentatix.rentatix2.utils;

final class LoadRemovalCallback implements LoadCompletionListener {
		final LoadRunnable loader;

		LoadRemovalCallback(LoadRunnable loader) {
			this.loader = loader;
		}

		public final void onLoadCompleted(BitmapLoadTask task) {
			for (String key : task.getKeys()) {
				loader.loader.loadersByUrl.remove(key);
			}
		}
	}
