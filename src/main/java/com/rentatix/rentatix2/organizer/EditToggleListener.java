package com.rentatix.rentatix2.organizer;

import android.widget.CompoundButton;

/**
 * The owner's edit toggle shows or hides the delete buttons on the channel's auras.
 */
final class EditToggleListener implements CompoundButton.OnCheckedChangeListener {

    final ChannelInfoActivity activity;

    EditToggleListener(ChannelInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        activity.hasMoreAuras = isChecked;
        activity.auraGrid.refresh();
    }
}
