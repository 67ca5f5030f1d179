/*
 * The mirror of the device tab. When the library tab is checked it sets library mode, unchecks the
 * device tab so that only one tab is on, and switches to the library overlays.
 */
package com.rentatix.rentatix2.addaura;

import android.widget.CompoundButton;

/**
 * The library tab: the overlays everyone may use.
 */
final class LibraryTabListener implements CompoundButton.OnCheckedChangeListener {
    final OverlaysActivity activity;

    LibraryTabListener(OverlaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            activity.selectMode = OverlaysActivity.OVERLAY_SELECT_MODE.LIBRARY;
            activity.deviceTabButton.setChecked(false);
            activity.switchToLibraryOverlays();
        }
    }
}
