/*
 * Downloads the raw bytes at the path key from the phone server and delivers them through an
 * ActionCallback bound to this action.
 */
package com.rentatix.rentatix.actions;

import obbenia.RawDownloadRequest;

import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.data.SessionManager;

public final class FetchBytesAction
extends DataManagerAction<byte[]> {
    private final boolean useCache;
    private final String key;
    private final boolean urgent;

    public FetchBytesAction(String key, ActionListener<byte[]> actionListener) {
        super(actionListener);
        // The constructor fixes the cache flag and urgency to false, so requests go out uncached
        // at priority 2.
        this.useCache = false;
        this.key = key;
        this.urgent = false;
    }

    @Override
    protected final void doExecute() {
        SessionManager sessionManager = this.dataManager.getSessionManager();
        int n2 = this.actionId;
        RawDownloadRequest rawDownloadRequest = new RawDownloadRequest(ServerType.PHONE, this.key, this.useCache);
        rawDownloadRequest.setListener(new ActionCallback(this));
        // Urgent requests take priority 5 and others take 2, the same scheme as SendPostAction.
        rawDownloadRequest.setPriority(this.urgent ? 5 : 2);
        sessionManager.sendRequest(n2, rawDownloadRequest);
    }
}
