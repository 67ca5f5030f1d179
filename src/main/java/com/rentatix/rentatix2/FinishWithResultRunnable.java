/*
 * Closes CustomTrackingActivity with RESULT_OK when run.
 */
package com.rentatix.rentatix2;

import android.app.Activity;

final class FinishWithResultRunnable implements Runnable {

    final CustomTrackingActivity activity;

    FinishWithResultRunnable(CustomTrackingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        CustomTrackingActivity activity = this.activity;
        // Set before finish so the caller receives RESULT_OK rather than the default result.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
