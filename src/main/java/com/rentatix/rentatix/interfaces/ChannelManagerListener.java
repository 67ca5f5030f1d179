package com.rentatix.rentatix.interfaces;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.repository.ChannelFlags;

import java.util.List;

/**
 * Told by the repository when stored channels change.
 */
public interface ChannelManagerListener {

    /** A channel already known was saved again. */
    void onChannelUpdated(Channel channel);

    /** A channel was saved, new or not. */
    void onChannelChanged(Channel channel);

    void onChannelRemoved(Channel channel);

    /** The ids now stored under those flags. */
    void onChannelsRecommended(ChannelFlags flags, List<String> channelIds);
}
