/*
 * Hears the outcome of liking the channel shown in ChannelInfoActivity. Success clears likeAction,
 * marks the channel liked, relabels the like button and raises the like count. An error clears
 * likeAction, makes the button clickable again and shows the error label's dialog.
 */
package com.rentatix.rentatix2.organizer;

import android.widget.TextView;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;

/**
 * The like of the channel: once done the button says so and the channel has one like more.
 */
final class StringResultListener implements ActionListener<String> {

    final ChannelInfoActivity activity;

    StringResultListener(ChannelInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(DataManagerAction<String> action, String channelId) {
        activity.likeAction = null;
        activity.channel.setLiked(true);
        activity.likeButton.setText(R.string.rentatix_liked_this);
        // Negative counts are treated as zero before one is added, so both -1 and 0 become 1,
        // which picks the single-like string.
        int likes = Math.max(activity.channel.getLikes(), 0) + 1;
        activity.channel.setLikes(likes);
        TextView likesView = (TextView) activity.findViewById(R.id.rentatix_channel_info_likes_tv);
        likesView.setText(activity.getResources().getString(likes == 1 ? R.string.rentatix_single_like : R.string.rentatix_likes, likes));
    }

    @Override
    public void onError(DataManagerAction<String> action, LocalizedLabel label) {
        activity.likeAction = null;
        activity.likeButton.setClickable(true);
        activity.showDialog(label.getResourceId());
    }
}
