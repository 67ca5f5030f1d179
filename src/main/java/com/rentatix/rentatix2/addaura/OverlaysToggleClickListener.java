package com.rentatix.rentatix2.addaura;

import android.view.View;
import android.widget.ToggleButton;

/**
 * Listener class that displays a popup box when the overlays toggle on the Overlays
 * menu is clicked.
 * <p>
 * Unchecks the toggle and shows a dialog to the user.
 *
 */
final class OverlaysToggleClickListener implements View.OnClickListener {
    
    /** A reference to the activity instantiating the object. */
    final OverlaysActivity activity;
    
    /** A reference to the {@link ToggleButton} being clicked. */
    final ToggleButton toggleButton;
    
    /**
     * Initializes the {@link OverlaysToggleClickListener} class.
     * 
     * @param activity A reference to the activity instantiating
     * the object.
     * @param toggleButton A reference to the toggle button being
     * clicked.
     */
    OverlaysToggleClickListener(final OverlaysActivity activity, final ToggleButton toggleButton) {
        this.activity = activity;
        this.toggleButton = toggleButton;
    }
	
	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(final View view) {
	    // The toggle is forced back off on every click, so overlays cannot be switched on from
	    // here; the click only opens dialog 1003. setChecked also fires any
	    // OnCheckedChangeListener on this button when the state changes.
	    toggleButton.setChecked(false);
	    //Show the overlays toggle dialog
	    activity.showDialog(1003);
	}
}
