package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Channel;

import java.util.List;
import java.util.Map;

/**
 * Stored channels of one list: their ids in list order and the channels by id.
 */
public final class ChannelListResult {
    private final List<String> channelIds;
    private final Map<String, Channel> channelsById;

    ChannelListResult(List<String> channelIds, Map<String, Channel> channelsById) {
        this.channelIds = channelIds;
        this.channelsById = channelsById;
    }

    public List<String> getChannelIds() {
        return channelIds;
    }

    public Map<String, Channel> getChannelsById() {
        return channelsById;
    }
}
