/*
 * Acts only when the my-overlays tab is checked. It sets the mode, unchecks the library tab so
 * that only one tab is on, and switches the grid to the user's overlays.
 */
package com.rentatix.rentatix2.addaura;

import android.widget.CompoundButton;

/**
 * The "my overlays" tab: the overlays the user made.
 */
final class DeviceTabListener implements CompoundButton.OnCheckedChangeListener {
    final OverlaysActivity activity;

    DeviceTabListener(OverlaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            activity.selectMode = OverlaysActivity.OVERLAY_SELECT_MODE.MY;
            activity.libraryTabButton.setChecked(false);
            activity.switchToMyOverlays();
        }
    }
}
