/*
 * Takes the channel fetched from the server in ChannelIconAction, keeps it on the action and saves
 * it to the repository as a one-element list. thumbnailCallback then requests its thumbnail
 * whether or not one was required.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;

import java.util.ArrayList;
import java.util.List;

import obbenia.DownloadListener;

final class ChannelStoreCallback implements DownloadListener {
    final ChannelIconAction owner;
    
    ChannelStoreCallback(ChannelIconAction ownerIn) {
        owner = ownerIn;
    }
    
    @Override
    public final void onProgress(int progress) {
        owner.failWithResource(progress);
    }
    @Override
    public final void onResult(Object result) {
        owner.channel = (Channel)result;
        final List<Channel> channels = new ArrayList<Channel>();
        channels.add(owner.channel);
        owner.dataManager.getRepository().saveChannels(channels, owner.thumbnailCallback);
    }
}
