/*
 * Handles the repository lookup for ChannelIconAction and picks the next step. A missing channel
 * is fetched from the server's /channels/get and handed to storeCallback. A channel that lacks
 * icon data while a thumbnail is required is kept on the owner, and its thumbnail is requested for
 * iconCallback. Any other channel is delivered as is.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.data.ServerType;

import obbenia.DownloadListener;
import obbenia.JsonDownloadRequest;
import obbenia.RawDownloadRequest;

final class ChannelFetchCallback implements DownloadListener {
    final ChannelIconAction owner;
    
    ChannelFetchCallback(ChannelIconAction ownerIn) {
        owner = ownerIn;
    }
    
    @Override
    public final void onProgress(int progress) {
        owner.failWithResource(progress);
    }
    @Override
    public final void onResult(final Object result) {
        // && binds tighter than ||, so a null result always takes this branch whatever
        // requireThumbnail is.
        if (result == null || owner.requireThumbnail == true && ((Channel)result).getIconImageData() == null) {
            if (result != null) {
                // IconUploadCallback sets the downloaded icon on this object, so it must be stored
                // before the request goes out.
                owner.channel = (Channel)result;
                final RawDownloadRequest raw = new RawDownloadRequest(ServerType.PHONE, "/channels/getThumbnail");
                raw.addParam("id", owner.channelId);
                raw.setListener(owner.iconCallback);
                raw.setPriority(1);
                owner.dataManager.getSessionManager().sendRequest(owner.actionId, raw);
            }
            else {
                final JsonDownloadRequest request = new JsonDownloadRequest(
                    ServerType.PHONE, "/channels/get", false, owner.dataManager.getObjectMapper(),
                    Channel.class);
                request.addParam("id", owner.channelId);
                request.setListener(owner.storeCallback);
                request.setPriority(1);
                owner.dataManager.getSessionManager().sendRequest(owner.actionId, request);
            }
        } else {
            owner.deliverResult((Channel)result);
        }
    }
}
