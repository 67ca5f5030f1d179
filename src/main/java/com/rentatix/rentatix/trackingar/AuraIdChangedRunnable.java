package com.rentatix.rentatix.trackingar;

import com.rentatix.rentatix.interfaces.NotifierWorker;
import com.rentatix.rentatix.interfaces.TrackerAuraListener;

/**
 * Tells one listener of the notifier that the tracker dropped an aura.
 */
final class AuraIdChangedRunnable implements NotifierWorker<TrackerAuraListener> {
    final TrackerAuraNotifier notifier;
    final String auraId;

    AuraIdChangedRunnable(TrackerAuraNotifier notifier, String auraId) {
        this.notifier = notifier;
        this.auraId = auraId;
    }

    @Override
    public final void notifyTarget(TrackerAuraListener listener) {
        listener.onAuraRemoved(auraId);
    }
}
