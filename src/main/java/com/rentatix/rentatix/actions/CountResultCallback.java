/*
 * Receives a ChannelRatingAction's result for ChannelCountAction and records it with the current
 * time in the shared count cache, under the key set beforehand. It then passes the count, or the
 * failure label, to the owning action.
 */
package com.rentatix.rentatix.actions;

import java.util.Date;

final class CountResultCallback implements ActionListener {
    final ChannelCountAction action;
    private String key;

    private CountResultCallback(final ChannelCountAction actionIn) {
        action = actionIn;
    }

    CountResultCallback(final ChannelCountAction actionIn, byte flag) {
        this(actionIn);
    }

    @Override
    public final void onSuccess(DataManagerAction action2, Object result) {
        final Integer count = (Integer) result;
        final long nowMS =  new Date().getTime();
        // Time and count are stored under the same key, so queryCount finds both together on its
        // next lookup.
        ChannelCountAction.cachedTimes.put(key, nowMS);
        ChannelCountAction.cachedCounts.put(key, count);
        action.deliverResult(count);
    }

    public final void setKey(String value) {
        key = value;
    }

    @Override
    public final void onError(DataManagerAction action2, LocalizedLabel label) {
        action.deliverFailure(label);
    }
}
