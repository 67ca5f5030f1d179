/*
 * Requests the auras of one channel from /aura/byChannel without docs or images, 24 per request,
 * starting at the given offset. doExecute sends the request through requestPage, and
 * ChannelAurasListener answers it. Because fetchAll is true, that listener delivers the first
 * reply directly.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;
import obbenia.JsonDownloadRequest;

import com.rentatix.rentatix.BasicCouchObject;
import com.rentatix.rentatix.data.ServerType;

import java.util.List;

public final class ChannelAurasAction
extends DataManagerAction<List<BasicCouchObject>> {
    /**
     * Filled only on the listener's paging path, which runs when fetchAll is false.
     */
    List<BasicCouchObject> results;
    DownloadListener listener;
    private final String channelId;
    final int pageSize;
    final boolean fetchAll;
    int skip;

    public ChannelAurasAction(String channelId, int offset, ActionListener<List<BasicCouchObject>> actionListener) {
        super(actionListener);
        this.listener = new ChannelAurasListener(this);
        this.channelId = channelId;
        this.pageSize = 24;
        this.fetchAll = true;
        // A negative offset becomes 0, for example -5 starts at 0.
        offset = offset <= 0 ? 0 : offset;
        this.skip = offset;
    }

    @Override
    protected final void doExecute() {
        this.requestPage();
    }

    final void requestPage() {
        // The reply is parsed as ChannelAurasResponse, whose results are BasicCouchObject entries
        // rather than full auras.
        JsonDownloadRequest jsonDownloadRequest = new JsonDownloadRequest(ServerType.PHONE, "/aura/byChannel", this.dataManager.getObjectMapper(), ChannelAurasResponse.class);
        jsonDownloadRequest.addParam("channelId", this.channelId);
        jsonDownloadRequest.addParam("includeDocs", false);
        jsonDownloadRequest.addParam("includeImages", false);
        jsonDownloadRequest.addParam("limit", this.pageSize);
        jsonDownloadRequest.addParam("skip", this.skip);
        jsonDownloadRequest.setListener(this.listener);
        jsonDownloadRequest.setPriority(2);
        this.dataManager.getSessionManager().sendRequest(this.actionId, jsonDownloadRequest);
    }
}
