/*
 * Adapts a request reply to a ChannelActionTask: any result, whatever its content, calls complete,
 * and onProgress fails the task with the given resource.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;

final class ForwardingCallback implements DownloadListener
{
    final ChannelActionTask target;

    ForwardingCallback(ChannelActionTask target)
    {
        this.target = target;
    }

    @Override
    public final void onProgress(int resourceId)
    {
        target.failWithResource(resourceId);
    }


    @Override
    public final void onResult(Object result)
    {
        target.complete();
    }
}
