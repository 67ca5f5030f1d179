/*
 * Loads a channel by id for a ChannelSubscribeAction and routes the outcome back: a loaded channel
 * goes to checkSubscription, and an error label goes to the owner's deliverFailure.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;

final class ChannelFetchAction extends ChannelIconAction
{
    final ChannelSubscribeAction owner;

    ChannelFetchAction(final ChannelSubscribeAction action, String channelId)
    {
        super(channelId);
        owner = action;
    }

    @Override
    public final void onSuccess(DataManagerAction<Channel> action, Channel result)
    {
        Channel channel = result;
        owner.checkSubscription(channel);
    }

    @Override
    public final void onError(DataManagerAction<Channel> action,
            LocalizedLabel errorStringId)
    {
        owner.deliverFailure(errorStringId);
    }

}
