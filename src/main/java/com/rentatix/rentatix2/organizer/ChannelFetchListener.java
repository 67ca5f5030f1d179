/*
 * Listener for fetching a channel for ChannelInfoActivity. Both outcomes first call access$7300 on
 * the activity. Success hands the channel to ChannelLoader, and failure shows the label's string
 * as a dialog.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;

/**
 * Shows the channel fetched by its id.
 */
final class ChannelFetchListener implements ActionListener<Channel> {

    final ChannelInfoActivity activity;
    final ChannelLoader loader;
    final boolean fromMap;

    ChannelFetchListener(ChannelInfoActivity activity, ChannelLoader loader, boolean fromMap) {
        this.activity = activity;
        this.loader = loader;
        this.fromMap = fromMap;
    }

    @Override
    public void onSuccess(DataManagerAction<Channel> action, Channel channel) {
        ChannelInfoActivity.access$7300(activity);
        // located is true if the caller came from the map or the channel has a location; fromMap
        // false with a null location gives false, so ChannelLoader shows no map.
        loader.load(channel, fromMap || channel.getLocation() != null);
    }

    @Override
    public void onError(DataManagerAction<Channel> action, LocalizedLabel label) {
        ChannelInfoActivity.access$7300(activity);
        activity.showDialog(label.getResourceId());
    }
}
