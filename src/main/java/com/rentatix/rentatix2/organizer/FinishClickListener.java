/*
 * A click hands this activity to CreateChannelActivity.createChannel; the listener does nothing
 * else.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;

/**
 * "Create channel".
 */
final class FinishClickListener implements View.OnClickListener {
    final CreateChannelActivity activity;

    FinishClickListener(CreateChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CreateChannelActivity.createChannel(activity);
    }
}
