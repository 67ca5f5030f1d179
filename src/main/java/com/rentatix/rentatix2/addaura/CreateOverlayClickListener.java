package com.rentatix.rentatix2.addaura;

import android.view.View;
import android.widget.EditText;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.OverlayUploadAction;
import com.rentatix.rentatix.application.DataManager;

/**
 * Listener for when a user clicks the create overlay button.
 * <p>
 * Simple listener class to handle the clicking of the create overlay
 * button. 
 *
 */
final class CreateOverlayClickListener implements View.OnClickListener {
    
    /** A reference to the activity instantiating the object. */
    final CreateOverlayActivity activity;
    
    /**
     * Initializes the {@link CreateOverlayClickListener} class.
     * 
     * @param activity A reference to the activity instantiating the
     * object.
     */
    CreateOverlayClickListener(final CreateOverlayActivity activity) {
        this.activity = activity;
    }
	
	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(final View view) {
	    // The keyboard is hidden and the button made unclickable before anything else, so a second
	    // tap cannot start a second upload. The cancel listener and the creation callback make it
	    // clickable again.
	    activity.hideKeyboard();
        /* Disable the button */
        activity.createButton.setClickable(false);
        /* Notify the user the overlay is being created */
        activity.showDialog(0);
        /* Grab the required information for creating the overlay */
        final EditText nameEditText = (EditText) activity 
                .findViewById(R.id.rentatix_overlayName);
        // The name is read and stored on every click, even when no media has been chosen.
        activity.overlayName = nameEditText.getText().toString();
        // Without media there is nothing to upload, so the progress dialog is closed again and the
        // error dialog is shown instead.
        if (activity.overlayMedia == null) {
            activity.dismissDialog(0);
            activity.showDialog(R.string.rentatix_error_dialog);
        } else {
            /* Attempt to create the overlay now */
            activity.overlayAction = new OverlayUploadAction(
                    activity.overlayName, 
                    activity.overlayMedia, 
                    activity.overlayCallback);
            // The action is kept on the activity so the cancel listener can cancel it. The outcome
            // arrives through overlayCallback.
            DataManager.getInstance().executeAction(activity.overlayAction);
        }
	}
}
