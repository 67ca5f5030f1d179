/*
 * Runs the subscription change for a ChannelSubscribeAction and reports back to it. Success
 * delivers the channel captured when the update was built, and an error passes its label to the
 * owner's deliverFailure.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;

import java.util.Set;

final class ChannelSubscribeUpdate extends SubscriptionUpdateAction
{

    final ChannelSubscribeAction owner;
    final Channel channel;

    ChannelSubscribeUpdate(ChannelSubscribeAction channelSubscribeAction,
            Set addIds, Set removeIds, Channel channel)
    {
        super(addIds, removeIds);
        this.owner = channelSubscribeAction;
        this.channel = channel;
    }

    @Override
    public final void onSuccess(DataManagerAction<Void> action, Void result)
    {
        owner.deliverResult(channel);
    }

    @Override
    public final void onError(DataManagerAction<Void> action,
            LocalizedLabel errorStringId)
    {
        owner.deliverFailure(errorStringId);
    }

}
