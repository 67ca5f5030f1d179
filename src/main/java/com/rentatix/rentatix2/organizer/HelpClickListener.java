/*
 * A click attaches TooltipManager to this activity and its parents through attachWithParents, then
 * calls hideAndReset on the manager it returns.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;

import com.rentatix.rentatix2.TooltipManager;

/**
 * The help button shows the screen's tooltips.
 */
final class HelpClickListener implements View.OnClickListener {
    final CreateChannelActivity activity;

    HelpClickListener(CreateChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TooltipManager.attachWithParents(activity).hideAndReset();
    }
}
