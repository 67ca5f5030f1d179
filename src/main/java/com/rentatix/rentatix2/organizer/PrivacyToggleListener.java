/*
 * Drives the privacy toggle on the channel info screen. Each change locks the toggle, starts a
 * PrivacyChangeTask through the DataManager and keeps it in the activity's channelTask, and this
 * object also hears that task's result. Success clears the task and unlocks the toggle; failure
 * also flips the toggle back and shows an error dialog.
 */
package com.rentatix.rentatix2.organizer;

import android.widget.CompoundButton;

import com.rentatix.rentatix.ChannelPrivacy;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;
import com.rentatix.rentatix.application.DataManager;

/**
 * The owner's privacy toggle makes the channel public (checked) or private; when that fails the
 * toggle goes back.
 */
final class PrivacyToggleListener implements CompoundButton.OnCheckedChangeListener, ActionListener<Void> {

    final ChannelInfoActivity activity;

    PrivacyToggleListener(ChannelInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Unclickable until the task reports back, so the user can't start a second change while
        // one is pending.
        button.setClickable(false);
        activity.channelTask = new PrivacyChangeTask(activity.channel, isChecked ? ChannelPrivacy.PUBLIC : ChannelPrivacy.PRIVATE, this);
        DataManager.getInstance().executeAction(activity.channelTask);
    }

    @Override
    public void onSuccess(DataManagerAction<Void> action, Void result) {
        activity.channelTask = null;
        activity.privacyToggle.setClickable(true);
    }

    @Override
    public void onError(DataManagerAction<Void> action, LocalizedLabel label) {
        activity.channelTask = null;
        // Detached while reverting; otherwise setChecked would call onCheckedChanged again and
        // send the opposite change to the server.
        activity.privacyToggle.setOnCheckedChangeListener(null);
        activity.privacyToggle.setChecked(!activity.privacyToggle.isChecked());
        activity.privacyToggle.setOnCheckedChangeListener(this);
        activity.privacyToggle.setClickable(true);
        activity.showDialog(R.string.rentatix_channelPrivacyChangeError);
    }
}
