package com.rentatix.rentatix2.addaura;

import android.widget.CompoundButton;

/**
 * Public: the aura goes among the public channels, which the list shows.
 */
final class PublicCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final AddNameAndSelectChannelActivity activity;

    PublicCheckedListener(AddNameAndSelectChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            activity.privateButton.setChecked(false);
            activity.filterChannels(true);
        }
    }
}
