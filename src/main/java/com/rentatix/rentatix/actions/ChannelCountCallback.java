/*
 * Routes the repository's channel lookup for ChannelCountAction by mode. Modes 0 and 1 deliver the
 * loaded channel's count, or -1 when no channel was found. Modes 2 and 4 deliver a known count,
 * and fall back to queryCount when the channel is missing or its count is -1.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;

import obbenia.DownloadListener;

final class ChannelCountCallback implements DownloadListener {
    final ChannelCountAction owner;
    
    ChannelCountCallback(ChannelCountAction ownerIn) {
        owner = ownerIn;
    }
    
    @Override
    public final void onProgress(int progress) {
        // The progress value is passed on as a resource id, so any progress report ends the action
        // with a failure.
        owner.failWithResource(progress);
    }
    @Override
    public final void onResult(Object result) {
        if (result == null) {
            switch (owner.mode) {
                case 0:
                case 1:
                    owner.deliverResult(-1);
                    break;
                    
                case 2:
                case 4:
                    owner.queryCount();
                    break;
            }
        }
        else {
            switch (owner.mode) {
                case 0:
                case 1:
                    final Integer likes = ((Channel)result).getLikes();
                    owner.deliverResult(likes);
                    break;

                case 2:
                case 4:
                    if (((Channel)result).getLikes() == -1) {
                        // Stored so queryCount keys the rating request and the cache by this
                        // channel's id.
                        owner.channel = (Channel)result;
                        owner.queryCount();
                    }
                    else {
                        owner.deliverResult(((Channel) result).getLikes());
                    }
                    break;
            }
        }
    }
}
