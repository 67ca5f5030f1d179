package com.rentatix.rentatix2.utils;

/**
 * A class capable of deciding if a given item is appropriate for a given list or not.
 * @param <STOREDTYPE> the type of objects returned by the cache which uses this filter.
 */
public interface ItemFilter<STOREDTYPE> {
	/**
	 * Decide if a given item should be added to the list.  Only if this method returns true shall the item be added.
	 *
	 * @param item the item we might add if we match.
	 * @return should we add the given item?
	 */
	boolean matches(STOREDTYPE item);
}
