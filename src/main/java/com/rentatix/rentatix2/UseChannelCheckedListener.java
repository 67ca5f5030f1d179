/*
 * Reacts to a channel option being checked by disabling the help button and queuing a channel
 * tooltip listener.
 */
package com.rentatix.rentatix2;

import android.widget.CompoundButton;

final class UseChannelCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final CustomTrackingActivity activity;

    UseChannelCheckedListener(CustomTrackingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking does nothing, so the help button stays disabled once a check has happened.
        if (isChecked) {
            activity.helpButton.setClickable(false);
            TooltipManager.attachWithParents(activity)
                    .enqueue(new ChannelCheckListener(this));
            // Runs after the enqueue, on the same attachWithParents entry point.
            TooltipManager.attachWithParents(activity)
                    .hideAndReset();
        }
    }
}
