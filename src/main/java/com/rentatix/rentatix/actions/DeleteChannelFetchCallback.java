/*
 * Takes the refetched channel, stores its current revision in the action and resends the remove; a
 * failed fetch ends the action.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;

import obbenia.DownloadListener;

final class DeleteChannelFetchCallback implements DownloadListener
{
    final ActionDeleteChannel action;

    DeleteChannelFetchCallback(ActionDeleteChannel action)
    {
        this.action = action;
    }

    @Override
    public final void onProgress(int resourceId)
    {
        action.failWithResource(resourceId);
    }


    @Override
    public final void onResult(Object result)
    {
        Channel channel = (Channel) result;
        // removed is already true, so a second failure of the remove fails the action instead of
        // fetching again.
        action.channelRev = channel.getRevision();
        action.sendRemove();
    }
}
