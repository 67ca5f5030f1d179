/*
 * Pages through the auras of one overlay from /aura/byOverlay, 12 at a time, starting at offset 0.
 * doExecute sends one page request using the current skip. AurasByOverlayListener calls doExecute
 * again after each full page once it has advanced skip, so each call asks for the next page.
 * results collects the full pages and is shared with that listener.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;
import obbenia.JsonDownloadRequest;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.data.SessionManager;

import java.util.List;

public final class AurasByOverlayAction
extends DataManagerAction<List<Aura>> {
    /**
     * Null until the listener sees the first full page.
     */
    List<Aura> results;
    DownloadListener listener;
    private final String overlayId;
    final int pageSize;
    final boolean fetchAll;
    int skip;

    public AurasByOverlayAction(String overlayId, ActionListener<List<Aura>> actionListener) {
        super(actionListener);
        this.listener = new AurasByOverlayListener(this);
        this.overlayId = overlayId;
        // Twelve auras per page, so a reply of exactly 12 leads to another request.
        this.pageSize = 12;
        // With fetchAll false, the listener keeps following pages while they come back full.
        this.fetchAll = false;
        this.skip = 0;
    }

    @Override
    protected final void doExecute() {
        SessionManager sessionManager = this.dataManager.getSessionManager();
        int n2 = this.actionId;
        JsonDownloadRequest jsonDownloadRequest = new JsonDownloadRequest(ServerType.PHONE, "/aura/byOverlay", this.dataManager.getObjectMapper(), AurasByOverlayResponse.class);
        jsonDownloadRequest.addParam("overlayId", this.overlayId);
        jsonDownloadRequest.addParam("limit", this.pageSize);
        jsonDownloadRequest.addParam("skip", this.skip);
        jsonDownloadRequest.setListener(this.listener);
        jsonDownloadRequest.setPriority(2);
        sessionManager.sendRequest(n2, jsonDownloadRequest);
    }
}
