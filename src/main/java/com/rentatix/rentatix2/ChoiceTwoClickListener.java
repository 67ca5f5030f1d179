/*
 * Starts tracking choice 2 on click and then closes the dialog that offered it.
 */
package com.rentatix.rentatix2;

import android.app.Dialog;
import android.view.View;

import obbenia.IntHolder;

final class ChoiceTwoClickListener implements View.OnClickListener {

    final CustomTrackingActivity activity;
    final String choiceName;
    final Dialog dialog;

    ChoiceTwoClickListener(CustomTrackingActivity activity, String choiceName, Dialog dialog) {
        this.activity = activity;
        this.choiceName = choiceName;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // A fresh holder is made per click, so one run's value is never shared with another run.
        IntHolder choice = new IntHolder(2);
        CustomTrackingActivity.runChoice(activity, choice, choiceName);
        // Dismissed only after runChoice returns, so the dialog stays open while the choice
        // starts.
        dialog.dismiss();
    }
}
