/*
 * Receives the answer to the like count request. Both outcomes first call
 * ChannelInfoActivity.access$3100. Only on success is the count stored on the channel and shown.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;
import android.widget.TextView;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;

/**
 * Shows the channel's fetched like count.
 */
final class LikesCountListener implements ActionListener<Integer> {

    final ChannelInfoActivity activity;

    LikesCountListener(ChannelInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(DataManagerAction<Integer> action, Integer likes) {
        ChannelInfoActivity.access$3100(activity);
        activity.channel.setLikes(likes);
        TextView likesView = (TextView) activity.findViewById(R.id.rentatix_channel_info_likes_tv);
        // Exactly 1 picks rentatix_single_like. Any other count, such as 0 or 5, uses
        // rentatix_likes, with the number passed as the format argument.
        likesView.setText(activity.getResources().getString(likes == 1 ? R.string.rentatix_single_like : R.string.rentatix_likes, likes));
        // Made visible only on success, so after an error the view keeps the visibility it had.
        likesView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(DataManagerAction<Integer> action, LocalizedLabel label) {
        ChannelInfoActivity.access$3100(activity);
    }
}
