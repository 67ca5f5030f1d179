/*
 * Result listener for CreateChannelActivity's create-channel action. Both paths first clear the
 * pending action and dismiss dialog 10. Success returns the new channel under the extra "channel"
 * with RESULT_OK and finishes.
 */
package com.rentatix.rentatix2.organizer;

import android.app.Activity;
import android.content.Intent;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;

/**
 * The new channel is made: the screen closes with it; a failure is shown and the form stays.
 */
final class AddChannelCallback implements ActionListener<Channel> {
    final CreateChannelActivity activity;

    AddChannelCallback(CreateChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(DataManagerAction<Channel> action, Channel channel) {
        // Cleared before anything else so the activity no longer holds a finished action.
        CreateChannelActivity.clearPendingAction(activity);
        activity.dismissDialog(10);
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("channel", channel));
        activity.finish();
    }

    @Override
    public final void onError(DataManagerAction<Channel> action, LocalizedLabel label) {
        CreateChannelActivity.clearPendingAction(activity);
        activity.dismissDialog(10);
        // The label's resource id is used as the dialog id, leaving the form open for another try.
        activity.showDialog(label.getResourceId());
    }
}
