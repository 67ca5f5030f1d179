package com.rentatix.rentatix2.addaura;

import android.content.Intent;
import android.view.View;

import com.rentatix.rentatix2.organizer.CreateChannelActivity;

/**
 * "New channel": makes a channel of the privacy chosen; the list has it on return.
 */
final class CreateAuraClickListener implements View.OnClickListener {
    final AddNameAndSelectChannelActivity activity;

    CreateAuraClickListener(AddNameAndSelectChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, CreateChannelActivity.class).putExtra("isPublic", activity.publicChannel));
    }
}
