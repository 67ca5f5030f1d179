/*
 * Takes the owner's name fetched for ChannelInfoActivity's channel. On success it stores the name
 * on the channel and shows it in the author row, which is left as it was on error.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;

import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;

/**
 * Shows the name of the channel's owner once fetched.
 */
final class OwnerNameListener implements ActionListener<String> {

    final ChannelInfoActivity activity;

    OwnerNameListener(ChannelInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(DataManagerAction<String> action, String name) {
        // Made on both outcomes before anything else.
        ChannelInfoActivity.access$2600(activity);
        activity.channel.setOwnerUsername(name);
        activity.authorLayout.setVisibility(View.VISIBLE);
        activity.authorName.setText(name);
    }

    @Override
    public void onError(DataManagerAction<String> action, LocalizedLabel label) {
        ChannelInfoActivity.access$2600(activity);
    }
}
