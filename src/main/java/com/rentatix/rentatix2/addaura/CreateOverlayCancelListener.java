package com.rentatix.rentatix2.addaura;

import android.content.DialogInterface;

/**
 * Listener that handles cancellation of overlay creation.
 * <p>
 * A small class that handles the cancellation of the creation of
 * an overlay.
 *
 */
final class CreateOverlayCancelListener implements
        DialogInterface.OnCancelListener {
    
    /** A reference to the activity instantiating the object. */
    final CreateOverlayActivity activity;

    /**
     * Initializes the {@code CreateOverlayCancelListener} class.
     * 
     * @param activity A reference to the activity instantiating
     * the object.
     */
    CreateOverlayCancelListener(final CreateOverlayActivity activity) {
        this.activity = activity;
    }

	/*
	 * (non-Javadoc)
	 * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
	 */
	@Override
	public final void onCancel(final DialogInterface dialog) {
		// This is null when no upload was started or the creation callback has already cleared it,
		// so an action that has ended is never cancelled.
		if (activity.overlayAction != null) {
			activity.overlayAction.cancel();
			activity.overlayAction = null;
		}
		// The button is re-enabled in every case, so the user can try again after cancelling the
		// progress dialog.
		activity.createButton.setClickable(true);
	}
}
