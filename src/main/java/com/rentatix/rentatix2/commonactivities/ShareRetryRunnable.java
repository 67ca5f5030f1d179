package com.rentatix.rentatix2.commonactivities;

import com.rentatix.rentatix2.utils.TwitterHelper;

/**
 * A retry runnable class for the activity when sharing fails.
 * <p>
 * This runnable is called when the share has failed and the user
 * has been given the option to re-share.
 *
 */
final class ShareRetryRunnable implements Runnable {
    
    /** A reference to the activity instantiating the object. */
    final SocialShareActivity activity;
    
    /** A reference to the key used to hold a share message. */
    final String text;
    
    /**
     * Initializes the {@link ShareRetryRunnable} class.
     * 
     * @param activity A reference to the activity instantiating the
     * object.
     * @param text A reference to a {@link String} used to hold the
     * share message.
     */
    ShareRetryRunnable(final SocialShareActivity activity, final String text) {
        this.activity = activity;
        this.text = text;
    }

	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
	    /* Retry the tweet with a new authentication */
        final TwitterHelper helper = new TwitterHelper(activity);
        // A retry always goes through authentication again, even if a token is stored. It posts
        // the text captured when the error dialog was built, not the current field.
        activity.authenticateAndPost(helper, text);
	}
}
