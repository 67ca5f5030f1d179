package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.application.DataManager;

/**
 * Shows a channel: its header, its privacy toggle for its owner, its first auras, and its map
 * when it has a place.
 */
final class ChannelLoader {

    final ChannelInfoActivity activity;

    ChannelLoader(ChannelInfoActivity activity, byte ignored) {
        this.activity = activity;
    }

    final void load(Channel channel, boolean located) {
        activity.channel = channel;
        ChannelInfoActivity.access$6400(activity);
        if (channel.getCreatorId().equals(DataManager.getInstance().getAccount().getUserId())) {
            ChannelInfoActivity.access$6500(activity);
        }
        activity.loadMoreAuras();
        if (located && !activity.mapShown) {
            activity.showAurasMap();
        }
    }
}
