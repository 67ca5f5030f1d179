/*
 * Takes downloaded thumbnail bytes for ChannelIconAction, sets them as the channel's icon and
 * saves them in the repository under the channel id; doneCallback then ends the chain.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;

final class IconUploadCallback implements DownloadListener {
    final ChannelIconAction owner;
    
    IconUploadCallback(ChannelIconAction ownerIn) {
        owner = ownerIn;
    }
    
    @Override
    public final void onProgress(int progress) {
        owner.failWithResource(progress);
    }
    @Override
    public final void onResult(Object result) {
        // owner.channel is set before every thumbnail request, either in ChannelFetchCallback or
        // in ChannelStoreCallback.
        owner.channel.setIconImage((byte[])result);
        owner.dataManager.getRepository().saveData(owner.channelId, (byte[])result, owner.doneCallback);
    }
}
