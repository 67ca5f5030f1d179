/*
 * Keeps one master list of items and, for each registered category id, a derived collection of the
 * items that the category's optional filter accepts. replaceItems empties everything through
 * invalidate, loads the new items and rebuilds every category from the master list. addItems
 * appends to the master list and to each category whose filter accepts the item. getItemArray
 * returns a category's contents as an array whose component type comes from the subclass's
 * createArray. Subclasses register categories and return their ids from getCategoryIds, and must
 * call setListener before notifyChanged is used.
 */
package com.rentatix.rentatix2.utils;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * A cache of lists which can be filtered as needed.  Subclasses register categories, optionally with a filter, and
 * each category's list holds the cached items which pass its filter.
 * @param <STOREDTYPE> the type of items held in the cache.
 */
public abstract class FilterableListCache<STOREDTYPE> {
	/**
	 * Per-category flag; true means the category's collection must be rebuilt from the master list
	 * before it is read.
	 */
	private final SparseBooleanArray dirty = new SparseBooleanArray(3);

	/**
	 * Every cached item in insertion order; an id with no registered collection reads this list
	 * directly.
	 */
	private final List<STOREDTYPE> items = new ArrayList<STOREDTYPE>();

	/**
	 * Checked before lists in sizeOf and refreshCollection; registerCategory only ever adds to
	 * lists.
	 */
	private final SparseArray<SortedSet<STOREDTYPE>> sortedSets
			= new SparseArray<SortedSet<STOREDTYPE>>();
	private final SparseArray<List<STOREDTYPE>> lists
			= new SparseArray<List<STOREDTYPE>>();

	/**
	 * A category with no entry here accepts every item.
	 */
	private final SparseArray<ItemFilter<STOREDTYPE>> filters
			= new SparseArray<ItemFilter<STOREDTYPE>>();

	private ListChangeListener<STOREDTYPE> listener;

	/**
	 * Counts the master list rather than any category, so it includes items that every filter
	 * rejects.
	 */
	public final int size2() {
		return items.size();
	}

	/**
	 * An id that was never registered falls back to the master list's size.
	 */
	private int sizeOf(int category) {
		int result;

		if (sortedSets.indexOfKey(category) >= 0) {
			result = sortedSets.get(category).size();
		} else if (lists.indexOfKey(category) >= 0) {
			result = lists.get(category).size();
		} else {
			result = items.size();
		}

		return result;
	}

	/**
	 * createArray is called only to learn the runtime component type, so Array.newInstance can
	 * build a typed array for toArray to fill; for SearchResultsController that type is Object.
	 */
	public final STOREDTYPE[] getItemArray(int category) {
		STOREDTYPE[] arrayBase = createArray(sizeOf(category));
		STOREDTYPE[] result = (STOREDTYPE[]) Array.newInstance(
				arrayBase.getClass().getComponentType(), sizeOf(category));
		return refreshCollection(category).toArray(result);
	}

	/**
	 * Returns the category's collection, rebuilding it first only when it is dirty; an
	 * unregistered id gets the master list itself, which is never filtered or cleared. Example:
	 * with items [aura, channel, aura] and an Aura-only filter, a dirty category is cleared and
	 * refilled with the two auras in their original order.
	 */
	private Collection<STOREDTYPE> refreshCollection(int category) {
		Collection<STOREDTYPE> result;
		boolean finished = false;
		boolean isSortedSet = false;
		if (sortedSets.indexOfKey(category) >= 0) {
			result = sortedSets.get(category);
			isSortedSet = true;
		} else if (lists.indexOfKey(category) >= 0) {
			result = lists.get(category);
		} else {
			result = items;
			finished = true;
		}

		if (dirty.get(category) && !finished) {
			// The flag is cleared before refilling, so the next read returns the collection
			// without another rebuild.
			dirty.append(category, false);
			result.clear();
			for (STOREDTYPE localItem : items) {
				if (filters.indexOfKey(category) < 0 || filters.get(category).matches(localItem)) {
					if (!isSortedSet) {
						result.add(localItem);
					} else {
						((TreeSet<STOREDTYPE>) result).add(localItem);
					}
				}
			}
		}

		return result;
	}

	protected abstract STOREDTYPE[] createArray(int n);

	protected abstract int[] getCategoryIds();

	protected final void setListener(ListChangeListener<STOREDTYPE> listener) {
		this.listener = listener;
	}

	/**
	 * A null filter makes the category accept everything; calling this again with the same id
	 * replaces its list with a new empty one.
	 */
	protected final void registerCategory(int id, ItemFilter<STOREDTYPE> filter) {
		if (filter != null) {
			filters.append(id, filter);
		}
		lists.append(id, new ArrayList<STOREDTYPE>());
	}

	/**
	 * Marks every category dirty, empties its collection and empties the master list, so reads
	 * return nothing until items are loaded again.
	 */
	public final void invalidate() {
		for (int id : getCategoryIds()) {
			dirty.put(id, true);
			if (lists.indexOfKey(id) >= 0) {
				lists.get(id).clear();
			} else if (sortedSets.indexOfKey(id) >= 0) {
				sortedSets.get(id).clear();
			}
		}

		items.clear();
	}

	/**
	 * Rebuilding every category immediately leaves all the dirty flags cleared, so a later
	 * addItems can append to the categories incrementally.
	 */
	public final void replaceItems(List<STOREDTYPE> newItems) {
		invalidate();
		items.addAll(newItems);

		for (int id : getCategoryIds()) {
			refreshCollection(id);
		}
	}

	/**
	 * Leaves the dirty flags untouched and runs each filter once per new item; an item passed
	 * twice is stored twice.
	 */
	public final void addItems(List<STOREDTYPE> addedItems) {
		for (STOREDTYPE item : addedItems) {
			items.add(item);
			for (int id : getCategoryIds()) {
				if (filters.indexOfKey(id) < 0 || filters.get(id).matches(item)) {
					if (lists.indexOfKey(id) >= 0) {
						lists.get(id).add(item);
					} else if (sortedSets.indexOfKey(id) >= 0) {
						sortedSets.get(id).add(item);
					}
				}
			}
		}
	}

	/**
	 * Throws NullPointerException if setListener was never called.
	 */
	public final void notifyChanged() {
		listener.onChanged();
	}
}
