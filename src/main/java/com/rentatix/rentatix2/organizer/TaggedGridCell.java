package com.rentatix.rentatix2.organizer;

import android.view.View;

import com.rentatix.rentatix.application.ContentTracker;
import com.rentatix.rentatix2.utils.BitmapDrawableHolder;
import com.rentatix.rentatix2.views.FixedViewGridCell;
import com.rentatix.rentatix2.views.ImageStatusListener;

/**
 * A FixedViewGridCell with an additional tag for comparison.
 *
 */
public final class TaggedGridCell implements ImageStatusListener {

    /**
     * Tag associated with the wrapped grid cell
     */
    private final String tag;

    /**
     * Owned grid cell object
     */
    private final FixedViewGridCell cell;


    /**
     * Construct a tagged grid cell from outside this class
     * @param fixedCell the fixed cell to wrap with a tag
     * @param ignored not used
     */
    TaggedGridCell(FixedViewGridCell fixedCell, byte ignored) {
        // The byte argument is ignored. It only gives package code a route to the private
        // constructor.
        this(fixedCell);
    }

    /**
     * Construct a simple tagged gridCell
     * @param fixedCell the cell to tag
     */
    private TaggedGridCell(FixedViewGridCell fixedCell) {
        // The tag is captured once. A non-String tag throws ClassCastException, and a null tag
        // turns every method into a no-op.
        cell = fixedCell;
        // get tag of the cell
        tag = (String) fixedCell.getTag();
    }

    /**
     * Get whether the cell still carries the tag it had when wrapped
     * @return whether the tag still matches
     */
    private boolean matchesTag() {
        // The live tag is compared, so once the view is rebound to another tag every call below
        // does nothing.
        return tag == null ? false : this.tag.equals(cell.getTag());
    }

    /**
     * Set the status on this cell
     *
     * @param status status to set
     */
    public void setStatus(ContentTracker.CONTENT_STATUS status) {
        if (matchesTag()) {
            cell.setStatus(status);
        }
    }

    /**
     * Is the image shown fully loaded?
     *
     * @return if the image is loaded
     */
    public boolean isLoaded() {
        // False whenever the tag no longer matches.
        return matchesTag() ? cell.isImageLoaded()
                : false;
    }

    /**
     * Notify the cell that the image is loaded.
     */
    @Override
    public void hasImage() {
        if (matchesTag()) {
            cell.hasImage();
        }
    }

    /**
     * Attach a listener
     *
     * @param listener listener to set
     */
    public void setClickListener(View.OnClickListener listener) {
        if (matchesTag()) {
            cell.setOnClickListener(listener);
        }
    }

    /**
     * Find a child view beneath the cell
     *
     * @param childId the child id to return
     * @return the view of the child
     */
    public View findChildView(int childId) {
        // Null when the tag no longer matches, so callers must null-check.
        return matchesTag() ? cell.findViewById(childId) : null;
    }

    /**
     * Set the cell's active state
     *
     * @param isActive the state to set
     */
    public void setActive(boolean isActive) {
        if (matchesTag()) {
            cell.setActive(isActive);
        }
    }

    /**
     * Reset the cell's image
     */
    public void refresh() {
        if (matchesTag()) {
            cell.resetImage();
        }
    }

    /**
     * Set the image
     *
     * @param data image data to show
     */
    public void setImage(byte[] data) {
        if (matchesTag()) {
            cell.setImageBytes(data);
        }
    }

    /**
     * Pass the images to the fixed layout
     *
     * @param icon icon value
     * @param splashIcon splash value
     * @return the result of
     * {@link FixedViewGridCell#loadImages(BitmapDrawableHolder, BitmapDrawableHolder)}, or -1
     */
    @Override
    public int loadImages(BitmapDrawableHolder icon, BitmapDrawableHolder splashIcon) {
        // -1 signals a tag mismatch; the images are not loaded.
        return matchesTag() ? cell.loadImages(icon, splashIcon) : -1;
    }

    @Override
    public void recycle() {
        if (matchesTag()) {
            cell.recycle();
        }
    }

    @Override
    public void onImageReset() {
        if (matchesTag()) {
            cell.onImageReset();
        }
    }

    @Override
    public int recycleDrawables(BitmapDrawableHolder primaryHolder, BitmapDrawableHolder secondaryHolder) {
        return matchesTag() ? cell.recycleDrawables(primaryHolder, secondaryHolder) : -1;
    }
}
