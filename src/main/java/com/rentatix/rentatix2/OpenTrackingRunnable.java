/*
 * Starts CustomTrackingActivity from the starter activity held by the wait task and finishes the
 * starter, so it leaves the back stack.
 */
package com.rentatix.rentatix2;

import android.content.Intent;

final class OpenTrackingRunnable implements Runnable {
    private final StarterWaitRunnable task;

    OpenTrackingRunnable(StarterWaitRunnable starterWaitRunnable) {
        this.task = starterWaitRunnable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Intent trackIntent = new Intent(this.task.activity, CustomTrackingActivity.class);
        this.task.activity.startActivity(trackIntent);
        this.task.activity.finish();
    }
}
