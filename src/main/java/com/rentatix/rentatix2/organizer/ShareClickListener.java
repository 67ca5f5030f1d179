/*
 * Makes the tapped view unclickable, so repeat taps do nothing, then asks the activity to show its
 * dialog with id 20.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;

/**
 * Asks how to share the channel.
 */
final class ShareClickListener implements View.OnClickListener {

    final ChannelInfoActivity activity;

    ShareClickListener(ChannelInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        view.setClickable(false);
        activity.showDialog(20);
    }
}
