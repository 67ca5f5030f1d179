package com.rentatix.rentatix2.addaura;

import android.widget.BaseAdapter;
import android.widget.CompoundButton;

/**
 * Listener class for the overlay toggle button.
 * <p>
 * Toggles whether overlays are shown in the data set or not.
 *
 */
final class OverlaysCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    
    /** A reference to the activity instantiating the object. */
    final OverlaysActivity activity;
    
    /**
     * Initializes the {@link OverlaysCheckedChangeListener} class.
     * 
     * @param activity A reference to the activity instantiating
     * the object.
     */
    OverlaysCheckedChangeListener(final OverlaysActivity activity) {
        this.activity = activity;
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onCheckedChanged(@SuppressWarnings("unused") final CompoundButton buttonView, 
	        final boolean isChecked) {
		// The flag is stored first so the adapter sees the new value when it redraws. With no
		// adapter set yet, the flag is simply kept for later. The adapter is assumed to be a
		// BaseAdapter.
		activity.overlaysVisible = isChecked;
		//Now we need to refresh the screen
		if (activity.overlayList.getAdapter() != null) {
			((BaseAdapter) activity.overlayList.getAdapter()).notifyDataSetChanged();
		}
	}
}
