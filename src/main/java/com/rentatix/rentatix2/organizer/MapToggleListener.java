/*
 * Flips the channel's aura flipper forward when the toggle is checked and back when it is
 * unchecked, then reports state 1 through onMapStateChanged.
 */
package com.rentatix.rentatix2.organizer;

import android.widget.CompoundButton;

/**
 * The map toggle flips between the channel's grid and its map.
 */
final class MapToggleListener implements CompoundButton.OnCheckedChangeListener {

    final ChannelInfoActivity activity;

    MapToggleListener(ChannelInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Made unclickable before flipping, so a further tap cannot start another flip from this
        // listener.
        button.setClickable(false);
        if (isChecked) {
            activity.auraFlipper.flipNext(false);
        } else {
            activity.auraFlipper.flipPrevious(false);
        }
        activity.onMapStateChanged(1);
    }
}
