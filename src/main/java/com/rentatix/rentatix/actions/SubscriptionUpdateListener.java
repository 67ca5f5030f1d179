/*
 * Applies a successful subscription change to the local repository. The added and removed id sets
 * go through the SUBSCRIBED flag calls and linkIterables, then the action completes with null. A
 * progress report fails it instead.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.repository.ChannelFlags;
import com.rentatix.rentatix.repository.DatabaseManager;

import obbenia.DownloadListener;

final class SubscriptionUpdateListener implements DownloadListener
{

    final SubscriptionUpdateAction owner;

    SubscriptionUpdateListener(final SubscriptionUpdateAction subscriptionUpdateAction)
    {
        owner = subscriptionUpdateAction;
    }

    @Override
    public final void onProgress(final int stringId)
    {
        owner.failWithResource(stringId);
    }

    @Override
    public final void onResult(final Object result)
    {
        // Both sets are non-null, because SubscriptionUpdateAction replaces null with empty sets.
        DatabaseManager repository = owner.dataManager.getRepository();
        repository.testFlags(owner.addIds, ChannelFlags.SUBSCRIBED);
        repository.testAnyFlags(owner.removeIds,
                ChannelFlags.SUBSCRIBED);
        repository.linkIterables(owner.addIds, owner.removeIds);
        owner.deliverResult(null);
    }

}
