package com.rentatix.rentatix2.addaura;

import android.widget.CompoundButton;

/**
 * Private: the aura goes among the private channels, which the list shows.
 */
final class PrivateCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final AddNameAndSelectChannelActivity activity;

    PrivateCheckedListener(AddNameAndSelectChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            activity.publicButton.setChecked(false);
            activity.filterChannels(false);
        }
    }
}
