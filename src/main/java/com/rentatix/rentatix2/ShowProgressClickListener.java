/*
 * Opens the organizer for CustomTrackingActivity while blocking repeat clicks and showing dialog
 * 1.
 */
package com.rentatix.rentatix2;

import android.view.View;

final class ShowProgressClickListener implements View.OnClickListener {

    final CustomTrackingActivity activity;

    ShowProgressClickListener(CustomTrackingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        CustomTrackingActivity activity = this.activity;
        // Disabled first so a second tap cannot start another organizer request while this one
        // runs.
        activity.organizerButton.setClickable(false);
        // Dialog 1 is the one that ActionResultCallback later dismisses.
        activity.showDialog(1);
        CustomTrackingActivity.showOrganizer(activity);
    }
}
