package com.rentatix.rentatix2.addaura;

import android.widget.BaseAdapter;
import android.widget.CompoundButton;

/**
 * Listener class for the edit toggle of the user's own overlays.
 * <p>
 * Toggles edit mode, in which a tap on an overlay offers to delete it.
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
		activity.editMode = isChecked;
		//Now we need to refresh the screen
		if (activity.gridView.getAdapter() != null) {
			((BaseAdapter) activity.gridView.getAdapter()).notifyDataSetChanged();
		}
	}
}
