/*
 * When the help toggle is checked, it queues itself with the tooltip manager and then resets that
 * manager; run, called back from the queue, unchecks the toggle. The button is remembered at check
 * time because run takes no argument.
 */
package com.rentatix.rentatix2.addaura;

import android.widget.CompoundButton;

import com.rentatix.rentatix2.TooltipManager;

/**
 * The help toggle shows the screen's tooltips and goes off again once they have all hidden.
 */
final class HelpToggleCheckedListener implements CompoundButton.OnCheckedChangeListener, Runnable {
    final AddNameAndSelectChannelActivity activity;
    CompoundButton button;

    HelpToggleCheckedListener(AddNameAndSelectChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            this.button = button;
            TooltipManager.attachWithParents(activity).enqueue(this);
            TooltipManager.attachWithParents(activity).hideAndReset();
        }
    }

    @Override
    public final void run() {
        button.setChecked(false);
    }
}
