/*
 * Removes each key of a finished BitmapLoadTask from the GridLoader's loadersByUrl map, holding
 * the loader directly.
 */
package com.rentatix.rentatix2.utils;

final class LoaderRemovalCallback implements LoadCompletionListener {
		final GridLoader loader;

		LoaderRemovalCallback(GridLoader loader) {
			this.loader = loader;
		}

		public final void onLoadCompleted(BitmapLoadTask task) {
			for (String key : task.getKeys()) {
				loader.loadersByUrl.remove(key);
			}
		}
	}
