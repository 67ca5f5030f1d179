package com.rentatix.rentatix2.addaura;

import android.widget.CompoundButton;

import com.rentatix.rentatix2.TooltipManager;

/**
 * The help toggle shows the screen's tooltips and goes off again once they have all hidden.
 */
final class HelpCheckListener implements CompoundButton.OnCheckedChangeListener, Runnable {
    final OverlaysActivity activity;
    CompoundButton button;

    HelpCheckListener(OverlaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            this.button = button;
            TooltipManager.getInstance(activity).enqueue(this);
            TooltipManager.getInstance(activity).hideAndReset();
        }
    }

    @Override
    public final void run() {
        button.setChecked(false);
    }
}
