package com.rentatix.rentatix2.organizer;

import android.content.Intent;
import android.view.View;

/**
 * A tap on the icon picks a picture for it (request 100).
 */
final class IconClickListener implements View.OnClickListener {
    final CreateChannelActivity activity;

    IconClickListener(CreateChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 100);
    }
}
