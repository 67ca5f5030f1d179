/*
 * Reply of /aura/byChannel for ChannelAurasAction. results holds one page of BasicCouchObject
 * entries.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.BasicCouchObject;
import com.rentatix.rentatix.interfaces.ApiResponse;

import java.util.List;

class ChannelAurasResponse
extends ApiResponse {
    public List<BasicCouchObject> results;

    private ChannelAurasResponse() {
    }
}
