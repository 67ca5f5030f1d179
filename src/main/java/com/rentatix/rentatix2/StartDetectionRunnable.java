/*
 * Starts the shared tracker and then switches the activity's tracking state to DETECTING.
 */
package com.rentatix.rentatix2;

import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.trackingar.TrackingState;

final class StartDetectionRunnable implements Runnable {

    final CustomTrackingActivity activity;

    StartDetectionRunnable(CustomTrackingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        DataManager.getInstance().getTracker().trackerStart();
        // Applied after trackerStart, so the activity's state changes only once the start call has
        // returned.
        CustomTrackingActivity.applyTrackingState(this.activity, TrackingState.DETECTING);
    }
}
