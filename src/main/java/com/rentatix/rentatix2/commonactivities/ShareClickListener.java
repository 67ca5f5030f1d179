package com.rentatix.rentatix2.commonactivities;

import android.view.View;

/**
 * Listener for starting sharing.
 *
 */
final class ShareClickListener implements View.OnClickListener {
    
    /** A reference to the activity instantiating the object. */
    final SocialShareActivity activity;
    
    /** The resource type to be shared. */
    final SocialShareActivity.ResourceType type;
    
    /**
     * Initializes the {@link ShareClickListener} class.
     * 
     * @param activity A reference to the activity instantiating
     * the object.
     * @param type A reference to the resource type that will be
     * shared.
     */
    ShareClickListener(final SocialShareActivity activity, final SocialShareActivity.ResourceType type) {
        this.activity = activity;
        this.type = type;
    }
	
	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(final View v) {
	    // Every type other than FACEBOOK goes to Twitter. A Facebook share started by the user may
	    // both log in and ask for publish permission.
	    if(SocialShareActivity.ResourceType.FACEBOOK.equals(type)) {
	        activity.share(true, true);
	    } else {
	        activity.shareToTwitter();
	    }
	}
}
