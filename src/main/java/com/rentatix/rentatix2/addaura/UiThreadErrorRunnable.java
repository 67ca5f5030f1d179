package com.rentatix.rentatix2.addaura;

import com.rentatix.rentatix.R;

/**
 * The engine could not load an overlay's data: the user is told.
 */
final class UiThreadErrorRunnable implements Runnable {
    final OverlaysActivity activity;

    UiThreadErrorRunnable(OverlaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.showDialog(R.string.rentatix_networkError);
    }
}
