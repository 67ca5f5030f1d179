/*
 * A server page of channel objects; ChannelPageCallback reads only each object's id.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.BasicCouchObject;
import com.rentatix.rentatix.interfaces.ApiResponse;

import java.util.List;

class ChannelListResponse extends ApiResponse {
    public List<BasicCouchObject> results;

    private ChannelListResponse() {}
}
