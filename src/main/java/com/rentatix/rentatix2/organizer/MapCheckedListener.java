package com.rentatix.rentatix2.organizer;

import android.widget.CompoundButton;

/**
 * The map toggle: flips My Auras from the grid to the map of the auras and back.
 */
final class MapCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final MeActivity activity;

    MapCheckedListener(MeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            activity.myAurasFlipper.flipNext(true);
        } else {
            activity.myAurasFlipper.flipPrevious(true);
        }
    }
}
