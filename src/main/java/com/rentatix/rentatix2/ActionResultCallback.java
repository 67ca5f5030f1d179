/*
 * Receives the outcome of an action started for a tracking choice and hands it back to
 * CustomTrackingActivity. Both success and error first close dialog 1 and hide the progress
 * indicator, then call the matching static handler. Success passes the result as a track id, while
 * error passes the choice name instead.
 */
package com.rentatix.rentatix2;

import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;

import obbenia.IntHolder;

final class ActionResultCallback implements ActionListener {

    final CustomTrackingActivity activity;
    final IntHolder choice;
    final String choiceName;

    ActionResultCallback(CustomTrackingActivity activity, IntHolder choice, String choiceName) {
        this.activity = activity;
        this.choice = choice;
        this.choiceName = choiceName;
    }

    @Override
    public final void onSuccess(DataManagerAction action, Object result) {
        // The result must be a String or this cast throws ClassCastException; a null result passes
        // through as a null trackId.
        String trackId = (String)result;

        try {
            // Activity.dismissDialog throws IllegalArgumentException when no dialog was ever shown
            // for that id, so the catch lets success proceed even if dialog 1 is absent.
            this.activity.dismissDialog(1);
        }
        catch (IllegalArgumentException e) {
            // dialog not open - ignore
        }
        CustomTrackingActivity.hideProgress(this.activity);
        CustomTrackingActivity.handleChoiceSuccess(this.activity, this.choice, trackId);
    }

    @Override
    public final void onError(DataManagerAction action, LocalizedLabel e) {
        try {
            this.activity.dismissDialog(1);
        }
        catch (IllegalArgumentException e1) {
            // dialog not open - ignore
        }
        CustomTrackingActivity.hideProgress(this.activity);
        // The LocalizedLabel error is not forwarded; the handler gets only the choice holder and
        // its name.
        CustomTrackingActivity.handleChoiceError(this.activity, this.choice, this.choiceName);
    }
}
