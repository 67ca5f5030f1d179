/*
 * Reacts to the public/private switch when a channel is created: switching to public on an
 * unregistered account opens a confirm dialog with the registration-required message and shows the
 * activity's progress dialog. Switching to private, or to public on a registered account, does
 * nothing here.
 */
package com.rentatix.rentatix2.organizer;

import android.widget.CompoundButton;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.DataManager;

/**
 * A public channel needs an account: without one the user is asked to register first.
 */
final class PrivacyCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CreateChannelActivity activity;

    PrivacyCheckListener(CreateChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isPublic) {
        if (isPublic && !DataManager.getInstance().getAccount().isRegistered()) {
            CreateChannelActivity.createConfirmDialog(activity, R.string.rentatix_registration_required_public);
            activity.progressDialog.show();
        }
    }
}
