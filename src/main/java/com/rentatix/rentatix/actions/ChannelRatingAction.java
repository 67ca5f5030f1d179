/*
 * Requests one channel's rating from the phone server's /channels/getRating endpoint. The reply is
 * parsed into Rating and handed to a RatingCallback that is built with this action as its owner.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.data.ServerType;

import obbenia.DownloadListener;
import obbenia.JsonDownloadRequest;

public final class ChannelRatingAction extends DataManagerAction<Integer>
{
    private final DownloadListener listener = new RatingCallback(this);
    final String channelId;

    public ChannelRatingAction(String channelId, ActionListener<Integer> callback)
    {
        super(callback);
        this.channelId = channelId;
    }

    @Override
    protected final void doExecute()
    {
        JsonDownloadRequest request = new JsonDownloadRequest(
                ServerType.PHONE, "/channels/getRating", false,
                dataManager.getObjectMapper(), Rating.class);
        // The channel id is sent under the parameter name id, the same name CacheLookupRequest
        // uses for auras.
        request.addParam("id", channelId);
        request.setListener(listener);
        request.setPriority(4);

        dataManager.getSessionManager().sendRequest(actionId, request);
    }

}
