/*
 * Handles the repository's answer for OwnedChannelsAction. A list of channels is delivered; null
 * makes the action fetch owned channels from the server instead.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;

import java.util.List;

import obbenia.DownloadListener;

final class OwnedChannelsCallback implements DownloadListener {
    final OwnedChannelsAction owner;
    
    OwnedChannelsCallback(OwnedChannelsAction ownerIn) {
        owner = ownerIn;
    }
    
    @Override
    public final void onProgress(int progress) {
        owner.failWithResource(progress);
    }
    
    @Override
    public final void onResult(Object result) {
        if (result == null)
            owner.fetchOwnedChannels();
        else
            owner.deliverResult((List<Channel>)result);
    }
}
