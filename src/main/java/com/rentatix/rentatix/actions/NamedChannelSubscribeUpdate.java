/*
 * Subscription update that only adds ids and reports two levels up through owner.owner. Success
 * delivers the channel given at construction, and failure passes the error label on.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;

import java.util.Set;

final class NamedChannelSubscribeUpdate extends SubscriptionUpdateAction
{
    final NamedChannelAction owner;
    final Channel channel;

    NamedChannelSubscribeUpdate(NamedChannelAction namedChannelAction,
            Set addIds, Channel channel)
    {
        // SubscriptionUpdateAction turns the null remove set into an empty set, so no removeId
        // parameters are sent.
        super(addIds, null);
        this.owner = namedChannelAction;
        this.channel = channel;
    }

    @Override
    public final void onSuccess(DataManagerAction<Void> action, Void result)
    {
        owner.owner.deliverResult(channel);
    }

    @Override
    public final void onError(DataManagerAction<Void> action,
            LocalizedLabel errorStringId)
    {
        owner.owner.deliverFailure(errorStringId);
    }

}
