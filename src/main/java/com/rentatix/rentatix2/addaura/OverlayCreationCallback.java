package com.rentatix.rentatix2.addaura;

import android.app.Activity;
import android.content.Intent;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;
import com.rentatix.rentatix.addaura.Overlay;

/**
 * Class to handle overlay creation.
 * <p>
 * Small class to handle what happens when overlay creation has been successful
 * or not.
 * 
 *
 */
final class OverlayCreationCallback implements ActionListener {
    
    /** A reference to the activity instantiating the object. */
    final CreateOverlayActivity activity;
    
    /**
     * Initializes the {@link OverlayCreationCallback} class.
     * 
     * @param activity A reference to the activity instantiating
     * the object.
     */
    OverlayCreationCallback(final CreateOverlayActivity activity) {
        this.activity = activity;
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onSuccess(@SuppressWarnings("unused") final DataManagerAction action,
	        final Object result) {
	    // The upload result is taken to be an Overlay. Any other result type throws
	    // ClassCastException here.
	    final Overlay overlay = (Overlay) result;
		// Both outcomes clear overlayAction, so a later cancel does not touch an action that has
		// already ended.
		CreateOverlayActivity.dismissWaitDialog(activity);
		activity.overlayAction = null;
		//Pass the overlay that has been created back to the parent activity
		final Intent intent = new Intent();
		// The parent activity reads the new overlay under the key "Overlay".
		intent.putExtra("Overlay", overlay);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
		activity.createButton.setClickable(true);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onError(@SuppressWarnings("unused") final DataManagerAction action, 
	        @SuppressWarnings("unused") final LocalizedLabel message) {
	    // Unlike on success, the activity stays open and shows an error dialog. The message passed
	    // in is not displayed.
	    CreateOverlayActivity.dismissWaitDialog(activity);
		activity.overlayAction = null;
		activity.showDialog(R.string.rentatix_overlayCreationError);
		activity.createButton.setClickable(true);
	}
}
