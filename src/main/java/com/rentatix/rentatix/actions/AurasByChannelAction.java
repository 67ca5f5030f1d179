/*
 * Pages through the auras of one channel from /aura/byChannel. The constructor fixes the page size
 * and the start offset. doExecute sends the first page through requestPage, and
 * AurasByChannelListener calls requestPage again after each full page, advancing skip, until a
 * short page ends the run. results gathers the pages and is shared with that listener.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;
import obbenia.JsonDownloadRequest;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.data.ServerType;

import java.util.List;

public final class AurasByChannelAction
extends DataManagerAction<List<Aura>> {
    /**
     * Null until the listener sees the first full page.
     */
    List<Aura> results;
    DownloadListener listener;
    private final String channelId;
    final int pageSize;
    final boolean fetchAll;
    int skip;

    public AurasByChannelAction(String channelId, int limit, int offset, boolean fetchAll, ActionListener<List<Aura>> actionListener) {
        super(actionListener);
        this.listener = new AurasByChannelListener(this);
        this.channelId = channelId;
        // A limit of zero or less becomes 100, for example a limit of -1 gives pages of 100.
        limit = limit <= 0 ? 100 : limit;
        this.pageSize = limit;
        this.fetchAll = fetchAll;
        // A negative offset becomes 0.
        offset = offset <= 0 ? 0 : offset;
        this.skip = offset;
    }

    @Override
    protected final void doExecute() {
        this.requestPage();
    }

    /**
     * Each call sends the current skip, so the listener must advance skip before calling this
     * again.
     */
    final void requestPage() {
        JsonDownloadRequest jsonDownloadRequest = new JsonDownloadRequest(ServerType.PHONE, "/aura/byChannel", this.dataManager.getObjectMapper(), AurasByChannelResponse.class);
        jsonDownloadRequest.addParam("channelId", this.channelId);
        jsonDownloadRequest.addParam("limit", this.pageSize);
        jsonDownloadRequest.addParam("skip", this.skip);
        jsonDownloadRequest.setListener(this.listener);
        jsonDownloadRequest.setPriority(2);
        this.dataManager.getSessionManager().sendRequest(this.actionId, jsonDownloadRequest);
    }
}
