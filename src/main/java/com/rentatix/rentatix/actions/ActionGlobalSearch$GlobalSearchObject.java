package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.interfaces.ApiResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One search hit read from JSON. The same fields can build either an Aura or a Channel.
 */
class ActionGlobalSearch$GlobalSearchObject extends ApiResponse
{
    @JsonProperty("id")
    public String id;

    @JsonProperty("name")
    public String name;

    @JsonProperty("channelId")
    public String channelId;

    @JsonProperty("username")
    public String username;

    @JsonProperty("rev")
    public String rev;

    @JsonProperty("triggerId")
    public String triggerId;

    @JsonProperty("imageData")
    public String imageData;

    /**
     * Boxed so that a hit without coordinates keeps null instead of reading as 0.0.
     */
    @JsonProperty("latitude")
    public Double latitude;

    @JsonProperty("longitude")
    public Double longitude;

    /**
     * Only Jackson creates these, and it can call a private no-argument constructor.
     */
    private ActionGlobalSearch$GlobalSearchObject()
    {
    }

    public final Aura toAura()
    {
        return new Aura(id, rev, name, imageData, latitude, longitude, triggerId, channelId);
    }

    public final Channel toChannel()
    {
        return new Channel(id, rev, name, imageData, username);
    }
}
