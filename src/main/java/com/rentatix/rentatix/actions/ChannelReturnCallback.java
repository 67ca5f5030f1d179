/*
 * Ends the ChannelIconAction chain once the icon image is saved, delivering the channel held by
 * the action and ignoring the save's own result.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;

final class ChannelReturnCallback implements DownloadListener {
    final ChannelIconAction owner;
    
    ChannelReturnCallback(ChannelIconAction ownerIn) {
        owner = ownerIn;
    }
    
    @Override
    public final void onProgress(int progress) {
        owner.failWithResource(progress);
    }
    @Override
    public final void onResult(Object result) {
        owner.deliverResult(owner.channel);
    }
}
