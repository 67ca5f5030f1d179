package com.rentatix.rentatix2.addaura;

import android.view.View;
import android.widget.AbsListView;

import com.rentatix.rentatix2.views.AuraGridItemView;

/**
 * Simple class that calls the {@code recycle()} method whenever an element
 * is recycled.
 *
 */
final class OverlaysRecyclerListener implements AbsListView.RecyclerListener {
    
    /** A reference to the activity instantiating the object. */
    final OverlaysActivity activity;
    
    /**
     * Initializes the {@link OverlaysRecyclerListener} class.
     * 
     * @param activity A reference to the activity instantiating
     * the object.
     */
    OverlaysRecyclerListener(final OverlaysActivity activity) {
        this.activity = activity;
    }
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onMovedToScrapHeap(final View view) {
        // Only AuraGridItemView has recycle(). Any other view moved to the scrap heap is left as
        // it is, so the list may hold mixed view types.
        if (view instanceof AuraGridItemView) {
            ((AuraGridItemView) view).recycle();
        }
    }
}
