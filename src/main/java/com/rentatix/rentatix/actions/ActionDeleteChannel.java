/*
 * Removes a channel on the server. sendRemove posts /channels/remove with channelId and the
 * current channelRev, and DeleteChannelCallback handles the reply. On one specific error, that
 * callback sends a fetch whose DeleteChannelFetchCallback refreshes channelRev and calls
 * sendRemove again.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.data.ServerType;

import obbenia.DownloadListener;
import obbenia.ServerRequest;

/**
 * Removes a channel by id and revision. The first R.string.rentatix_usernameTakenError leads to a
 * fetch of the current revision and one retry.
 */
public final class ActionDeleteChannel extends DataManagerAction<String>
{
    final String channelId;
    /**
     * Not final because DeleteChannelFetchCallback overwrites it with the fetched revision before
     * the retry.
     */
    String channelRev;
    /**
     * Set by DeleteChannelCallback before the retry, so a second failure of the same kind fails
     * the action.
     */
    boolean removed;

    public ActionDeleteChannel(String channelId, String channelRev, ActionListener<String> finishedCallback)
    {
        super(finishedCallback);
        this.channelId = channelId;
        this.channelRev = channelRev;
        removed = false;
    }

    private final DownloadListener removeCallback = new DeleteChannelCallback(this);

    @Override
    protected final void doExecute()
    {
        sendRemove();
    }

    /**
     * Package-visible so that the fetch callback can resend the remove with the refreshed
     * revision.
     */
    final void sendRemove()
    {
        final ServerRequest request = new ServerRequest(ServerType.PHONE, "/channels/remove");
        request.addParam("channelId", channelId);
        request.addParam("channelRev", channelRev);
        request.setListener(removeCallback);
        request.setPriority(1);
        dataManager.getSessionManager().sendRequest(actionId, request);
    }


    final DownloadListener fetchCallback = new DeleteChannelFetchCallback(this);

}
