/*
 * Asks the server's /channels/shareLink endpoint for the link of one channel, sending only its id.
 * ShareLinkCallback delivers the link from the parsed ShareLinkResponse, or fails when none came
 * back.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.data.ServerType;

import obbenia.DownloadListener;
import obbenia.JsonDownloadRequest;

public final class ChannelShareLinkAction extends DataManagerAction<String> {
    private final String channelId;

    DownloadListener shareCallback = new ShareLinkCallback(this);

    public ChannelShareLinkAction(String id, ActionListener<String> listener) {
        super(listener);
        channelId = id;
    }

    @Override
    protected final void doExecute() {
        final JsonDownloadRequest request = new JsonDownloadRequest(
            ServerType.PHONE, "/channels/shareLink", false,
            dataManager.getObjectMapper(), ShareLinkResponse.class);
        request.addParam("id", channelId);
        request.setListener(shareCallback);
        request.setPriority(2);
        dataManager.getSessionManager().sendRequest(actionId, request);
    }
}
