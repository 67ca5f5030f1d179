package com.rentatix.rentatix2.addaura;

import android.widget.RelativeLayout;

import com.rentatix.rentatix.R;

/**
 * A simple class that fits the overlay container between the header and
 * footer views.
 *
 */
final class OverlaysLayoutRunnable implements Runnable {
    
    /** A reference to the activity instantiating the object. */
    final OverlaysActivity activity;
    
    /**
     * Initializes the {@link OverlaysLayoutRunnable} class.
     * 
     * @param activity A reference to the activity instantiating the 
     * object.
     */
    OverlaysLayoutRunnable(final OverlaysActivity activity) {
        this.activity = activity;
    }
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
	    // View heights are 0 until a layout pass has run, so the margins are only meaningful once
	    // the header, footer and breadcrumbs have been measured.
	    final RelativeLayout.LayoutParams layoutParams = 
	            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
	                    RelativeLayout.LayoutParams.FILL_PARENT);
	    // The top margin is header plus sub-header and the bottom margin is footer plus
	    // breadcrumbs. For example, 60+40 on top and 50+30 below leave the container exactly the
	    // space in between.
	    layoutParams.setMargins(0, 
	            (activity.topNavBar.getHeight() + activity.searchFilterLayout.getHeight()), 0, 
	            (activity.tabButtons.getHeight() + 
	                    activity.findViewById(R.id.rentatix_overlays_breadcrumbs).getHeight()));
	    activity.filterAndFrameLayout.setLayoutParams(layoutParams);
	    activity.filterAndFrameLayout.invalidate();
	}
}
