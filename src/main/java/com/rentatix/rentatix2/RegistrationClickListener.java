package com.rentatix.rentatix2;

/**
 * Yes to "register now?": the organizer opens, where the user signs up.
 */
final class RegistrationClickListener implements Runnable {
    final CustomTrackingActivity activity;

    RegistrationClickListener(CustomTrackingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        CustomTrackingActivity.showOrganizer(activity);
    }
}
