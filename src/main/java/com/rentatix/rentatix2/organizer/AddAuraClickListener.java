/*
 * The owner's add-aura button makes itself unclickable, then asks the tab group's parent, cast to
 * OrganizerTabActivity, to finish with result 1.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;

import com.rentatix.rentatix2.views.GothamButton;

/**
 * The owner's add button leaves the organizer for the create flow.
 */
final class AddAuraClickListener implements View.OnClickListener {

    final ChannelInfoActivity activity;
    final GothamButton button;

    AddAuraClickListener(ChannelInfoActivity activity, GothamButton button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        // Done first so a second tap cannot ask the parent to finish again.
        button.setClickable(false);
        ((OrganizerTabActivity) activity.getTabGroup().getTabParent()).finishWithResult(1);
    }
}
