/*
 * Receives the result of saving the new channel locally and ends ActionAddChannel with the first
 * saved channel.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;

import java.util.List;

import obbenia.DownloadListener;

final class ChannelAddCallback implements DownloadListener
{
    final ActionAddChannel action;

    ChannelAddCallback(ActionAddChannel action)
    {
        this.action = action;
    }

    @Override
    public final void onProgress(int resourceId)
    {
        // Every onProgress call carries an error string resource and ends the action as a failure.
        action.failWithResource(resourceId);
    }


    @Override
    public final void onResult(Object result)
    {
        List<Channel> channelList = (List<Channel>) result;
        Channel channel = null;
        //make sure we got one back
        if (channelList != null && !channelList.isEmpty())
        {
            channel = channelList.get(0);
        }
        action.deliverResult(channel);
    }
}
