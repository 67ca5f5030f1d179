package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.BasicCouchObject;

import java.util.Iterator;
import java.util.List;

/**
 * Access, Modify, and Commit changes to gridmode data.
 *
 * Commiting will notify the parent.
 */
public final class GridModeData {
    /**
     * Whether a pending change has been notified
     */
    private boolean notified;

    /**
     * Whether the underAdapter needs to be notified.
     */
    private boolean dirty;

    /**
     * Stack trace of the last modification, reported when a change is never notified.
     */
    private String lastModifiedStack;

    /**
     * Current grid mode specifying which arraylist we are using.
     */
    private final ExploreGridAdapter.GRID_MODE mode;

    /**
     * Specific underlying data adapter.
     */
    final ExploreGridAdapter adapter;

    /**
     * Construct the grid mode data from outside this class
     * @param targetAdapter Specific underlying data adapter
     * @param backingMode Current grid mode
     * @param ignored not used
     */
    GridModeData(ExploreGridAdapter targetAdapter, ExploreGridAdapter.GRID_MODE backingMode, byte ignored) {
        // The byte argument is ignored; it only exposes the private constructor to package code.
        this(targetAdapter, backingMode);
    }

    /**
     * Underlying data
     * @param targetAdapter Specific underlying data adapter
     * @param backingMode Current grid mode
     */
    private GridModeData(ExploreGridAdapter targetAdapter, ExploreGridAdapter.GRID_MODE backingMode) {
        adapter = targetAdapter;
        notified = false;
        dirty = false;
        lastModifiedStack = null;
        mode = backingMode;
    }


    /**
     * Delete elements that match an id.
     *
     * @param id the id to remove
     * @return whether an element with the id was removed
     */
    public boolean removeById(String id) {
        // The data is marked dirty even when nothing matches.
        dirty = true;
        boolean removed = false;
        Iterator<BasicCouchObject> iterator = adapter.dataByMode.get(mode).iterator();
        while (iterator.hasNext()) {
            BasicCouchObject element = iterator.next();
            // The id must be non-null.
            if (id.equals(element.getId())) {
                iterator.remove();
                removed = true;
                // Only the first match is removed; later duplicates with the same id stay.
                break;
            }
        }
        return removed;
    }


    /**
     * Empty the list
     */
    public void clear() {
        dirty = true;
        adapter.dataByMode.get(mode).clear();
    }

    /**
     * Delete any old elements and add a new elements
     * @param elements what to add
     */
    public void replaceAll(List<BasicCouchObject> elements) {
        // Only the given elements are removed first; other existing entries stay. Elements already
        // present move to the end instead of being duplicated.
        dirty = true;
        // clear old
        adapter.dataByMode.get(mode).removeAll(elements);
        // and add new
        adapter.dataByMode.get(mode).addAll(elements);
    }


    /**
     * Remove an object from the data list
     * @param target obect to remove if present.
     * @return whether an element was found
     */
    public boolean remove(BasicCouchObject target) {
        // The data is marked dirty only when an element was actually removed.
        boolean removed = adapter.dataByMode.get(mode).remove(target);
        if (removed) {
            dirty = true;
        }
        return removed;
    }

    /**
     * Put an element at the head of the list
     * @param elem the element to insert
     */
    public void insertItem(BasicCouchObject elem) {
        dirty = true;
        adapter.dataByMode.get(mode).add(0, elem);
    }

    /**
     * If an element is not in the list, then add it
     * @param elem the element to add
     */
    public void addIfAbsent(BasicCouchObject elem) {
        // Marked dirty only when something is actually added; duplicates are skipped.
        if (!adapter.dataByMode.get(mode).contains(elem)) {
            dirty = true;
            adapter.dataByMode.get(mode).add(elem);
        }
    }


    /**
     * Whether there are any elements in the backing list
     * @return whether the list is empty
     */
    public boolean isEmpty() {
        return adapter.dataByMode.get(mode).isEmpty();
    }

    /**
     * Notify parent that modification is complete
     */
    public void commit() {
        // Notifies only when changes exist and this mode is the one showing. dirty is never reset,
        // so later commits notify again.
        if (dirty) {
            if (mode == adapter.currentMode) {
                adapter.notifyDataSetChanged();
            }
        }
        notified = true;
    }

    /**
     * Throws when a change was made but commit never ran.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (dirty && !notified) {
            throw new IllegalStateException("Warning: data set in explore grid adapter modified but not notified."
                    + " Stack was when last modified: " + lastModifiedStack);
        }
    }


}
