package com.rentatix.rentatix2.organizer;

import android.view.View;

/**
 * The form starts as a login: the registration fields take no room.
 */
final class RegisterPostRunnable implements Runnable {
    final MeActivity activity;

    RegisterPostRunnable(MeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.registerContainer.setVisibility(View.GONE);
    }
}
