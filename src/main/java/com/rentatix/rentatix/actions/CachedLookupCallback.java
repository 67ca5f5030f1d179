/*
 * Receives the result of the CacheLookupRequest started by CachedLookupAction.resolveWithCache. On
 * success it records the current time and the count under the key set beforehand, then delivers
 * the count. On error it passes the label on as the owner's failure.
 */
package com.rentatix.rentatix.actions;

import java.util.Date;

final class CachedLookupCallback
implements ActionListener {
    final CachedLookupAction owner;
    private String key;

    private CachedLookupCallback(CachedLookupAction owner) {
        this.owner = owner;
    }

    CachedLookupCallback(CachedLookupAction owner, byte unused) {
        this(owner);
    }

    @Override
    public final void onSuccess(DataManagerAction action, Object object) {
        Integer value = (Integer)object;
        long time = new Date().getTime();
        // setKey must have run first, otherwise both maps store the entry under a null key.
        CachedLookupAction.lastFetchTimes.put(this.key, time);
        CachedLookupAction.cachedValues.put(this.key, value);
        this.owner.deliverResult(value);
    }

    public final void setKey(String key) {
        this.key = key;
    }

    @Override
    public final void onError(DataManagerAction action, LocalizedLabel localizedLabel) {
        this.owner.deliverFailure(localizedLabel);
    }
}
