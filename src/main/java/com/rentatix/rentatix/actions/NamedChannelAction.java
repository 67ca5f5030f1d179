/*
 * Loads the channel behind a NamedDataManagerAction's name and makes sure the user is subscribed
 * to it. An already subscribed channel is delivered straight away. Otherwise the name is recorded
 * as shared aura info, and a NamedChannelSubscribeUpdate adds the subscription and delivers the
 * channel when it succeeds.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.addaura.AuraInfo;
import com.rentatix.rentatix.interfaces.DownloadObserverCallback.ObservableAuraType;

import java.util.HashSet;
import java.util.Set;

final class NamedChannelAction extends ChannelIconAction
{

    final NamedDataManagerAction owner;

    NamedChannelAction(NamedDataManagerAction namedDataManagerAction,
            String channelKey)
    {
        super(channelKey);
        owner = namedDataManagerAction;
    }

    @Override
    public final void onSuccess(DataManagerAction<Channel> action, Channel result)
    {
        Channel channel = result;
        if (channel.isSubscribed())
        {
            owner.deliverResult(channel);
        }
        else
        {
            Set<String> addIds = new HashSet<String>();
            // The owner's name serves both as the channel key passed to the superclass and as the
            // id to subscribe.
            addIds.add(owner.name);
            NamedChannelSubscribeUpdate update = new NamedChannelSubscribeUpdate(
                    this, addIds, channel);
            dataManager.getAddAuraHelper().putAuraInfo(owner.name, new AuraInfo(
                            channel.getName(), owner.name,
                            ObservableAuraType.TYPE_SHARED));
            dataManager.executeAction(update);
        }
    }

    @Override
    public final void onError(DataManagerAction<Channel> action,
            LocalizedLabel errorStringId)
    {
        owner.deliverFailure(errorStringId);
    }

}
