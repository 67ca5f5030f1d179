/*
 * Brings one channel into the wanted subscription state. doExecute checks the held channel
 * directly, or fetches it first through ChannelFetchAction when none is held. checkSubscription
 * then either delivers the channel at once or runs a ChannelSubscribeUpdate that delivers it after
 * the server change.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;

import java.util.HashSet;
import java.util.Set;

public final class ChannelSubscribeAction extends DataManagerAction<Channel>
{

    private Channel channel = null;
    private boolean subscribe = true;
    private final String channelId;

    public ChannelSubscribeAction(Channel channel, ActionListener<Channel> callback, boolean isSubscribe)
    {
        super(callback);
        this.channel = channel;
        this.channelId = channel.getChannelId();
        this.subscribe = isSubscribe;
    }

    void checkSubscription(Channel channel)
    {
        // Nothing needs to be sent when the state already matches, for example subscribe true on a
        // subscribed channel, or false on an unsubscribed one.
        if ((subscribe && channel.isSubscribed()) || (!subscribe && !channel.isSubscribed()))
        {
            deliverResult(channel);
        }
        else
        {
            // Exactly one of the two sets receives the id and the other stays empty, so the update
            // sends a single addId or a single removeId.
            Set<String> addIdSet = new HashSet<String>();
            Set<String> deleteIdSet = new HashSet<String>();
            if (subscribe)
            {
                addIdSet.add(channelId);
            }
            if (!subscribe)
            {
                deleteIdSet.add(channelId);
            }
            ChannelSubscribeUpdate update = new ChannelSubscribeUpdate(this,
                    addIdSet, deleteIdSet, channel);
            dataManager.executeAction(update);
        }
    }

    @Override
    protected final void doExecute()
    {
        if (channel != null)
        {
            checkSubscription(channel);
        }
        else
        {
            ChannelFetchAction fetch = new ChannelFetchAction(this, channelId);
            dataManager.executeAction(fetch);
        }
    }

}
