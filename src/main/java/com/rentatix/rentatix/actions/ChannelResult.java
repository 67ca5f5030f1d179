/*
 * Jackson wrapper that takes a channel from a result's "doc" key; OwnedChannelListCallback unwraps
 * it into a plain Channel list.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.interfaces.ApiResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

final class ChannelResult extends ApiResponse {
    @JsonProperty("doc")
    public Channel channel;

    private ChannelResult()
    {
    }

}
