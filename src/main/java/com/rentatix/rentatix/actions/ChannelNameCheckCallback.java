/*
 * Passes the repository's existence answer to ActionCheckChannelName as a Boolean, and fails the
 * action with the resource given to onProgress.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;

final class ChannelNameCheckCallback implements DownloadListener
{
    final ActionCheckChannelName action;

    ChannelNameCheckCallback(ActionCheckChannelName action)
    {
        this.action = action;
    }

    @Override
    public final void onResult(Object result)
    {
        // A null result is delivered as null; a value of any other type would throw
        // ClassCastException here.
        action.deliverResult((Boolean) result);
    }


    @Override
    public final void onProgress(int resourceId)
    {
        action.failWithResource(resourceId);
    }
}
