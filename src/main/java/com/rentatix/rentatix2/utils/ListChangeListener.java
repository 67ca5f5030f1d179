package com.rentatix.rentatix2.utils;

/**
 * Listener registered on a {@link FilterableListCache}.
 */
public interface ListChangeListener<STOREDTYPE> {
	/**
	 * Called when the cache notifies interested parties of a change.
	 */
	void onChanged();
}
