/*
 * Waits on loadedSignal for three permits, then starts the data sync, initialises AppTracker and
 * posts OpenTrackingRunnable to the UI thread.
 */
package com.rentatix.rentatix2;

import com.rentatix.rentatix.application.AppTracker;
import com.rentatix.rentatix.application.DataManager;

final class StarterWaitRunnable implements Runnable {
    final StarterActivity activity;

    StarterWaitRunnable(StarterActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            // Blocks the calling thread until MainGuideTask, SharedChannelCallback and
            // StarterLoadedRunnable have released enough permits; if interrupted, nothing after
            // the wait runs and the tracking screen is not opened.
            this.activity.loadedSignal.acquire(3);
            OpenTrackingRunnable openTrackingRunnable = new OpenTrackingRunnable(this);
            DataManager.getInstance().startAuraSync();
            AppTracker.init();
            this.activity.runOnUiThread(openTrackingRunnable);
        } catch (InterruptedException e) {
        }
    }
}
