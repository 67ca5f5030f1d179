/*
 * Sends a LikeChannelAction for the activity's channel, kept in likeAction, with the answer going
 * to activity.stringCallback.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;

import com.rentatix.rentatix.actions.LikeChannelAction;
import com.rentatix.rentatix.application.DataManager;

/**
 * Likes the channel, once.
 */
final class LikeClickListener implements View.OnClickListener {

    final ChannelInfoActivity activity;

    LikeClickListener(ChannelInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The tapped view stops taking clicks before the request, so repeated taps send only one
        // like; nothing here makes it clickable again.
        view.setClickable(false);
        activity.likeAction = new LikeChannelAction(activity.channel.getChannelId(), activity.stringCallback);
        DataManager.getInstance().executeAction(activity.likeAction);
    }
}
