/*
 * Runs after ChannelIconAction has saved a channel fetched from the server. It requests that
 * channel's thumbnail bytes from /channels/getThumbnail at priority 1 and passes them to
 * iconCallback; the save's own result is not used.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.data.ServerType;

import obbenia.DownloadListener;
import obbenia.RawDownloadRequest;

final class ThumbnailRequestCallback implements DownloadListener {
    final ChannelIconAction owner;
    
    ThumbnailRequestCallback(ChannelIconAction ownerIn) {
        owner = ownerIn;
    }
    
    @Override
    public final void onProgress(int progress) {
        owner.failWithResource(progress);
    }
    @Override
    public final void onResult(Object result) {
        final RawDownloadRequest raw = new RawDownloadRequest(ServerType.PHONE, "/channels/getThumbnail");
        raw.addParam("id", owner.channelId);
        raw.setListener(owner.iconCallback);
        raw.setPriority(1);
        owner.dataManager.getSessionManager().sendRequest(owner.actionId, raw);
    }
}
