package com.rentatix.rentatix.trackingar;

import com.rentatix.rentatix.R;

/**
 * Tells the user that the shared channel could not be had.
 */
final class SharedChannelFailureRunnable implements Runnable {
    final SharedChannelAction action;

    SharedChannelFailureRunnable(SharedChannelAction action) {
        this.action = action;
    }

    @Override
    public final void run() {
        action.activity.showDialog(R.string.rentatix_receivedSharedAnywhereFailure);
    }
}
