package com.rentatix.rentatix2.addaura;

/**
 * A small class to finish the calling activity.
 *
 */
final class FinishWithResultRunnable implements Runnable {
    
    /** A reference to the activity instantiating the object. */
    final CreateOverlayActivity activity;
    
    /**
     * Initializes the {@link FinishWithResultRunnable} class.
     * 
     * @param activity A reference to the activity instantiating
     * the object.
     */
    FinishWithResultRunnable(final CreateOverlayActivity activity) {
        this.activity = activity;
    } 

	/**
	 * Finish the calling activity.
	 */
	@Override
	public final void run() {
        // The result must be set before finish() to reach the caller. The caller receives result
        // code 2000 with no data Intent.
        activity.setResult(2000);
        activity.finish();
	}

}
