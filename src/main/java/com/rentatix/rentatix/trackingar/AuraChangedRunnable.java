/*
 * A NotifierWorker holding one Aura. notifyTarget passes that aura to the given
 * TrackerAuraListener through onAuraAdded, so one instance can be applied to listener after
 * listener.
 */
package com.rentatix.rentatix.trackingar;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.interfaces.NotifierWorker;
import com.rentatix.rentatix.interfaces.TrackerAuraListener;

/**
 * Tells one listener of the notifier that the tracker got an aura.
 */
final class AuraChangedRunnable implements NotifierWorker<TrackerAuraListener> {
    final TrackerAuraNotifier notifier;
    final Aura aura;

    AuraChangedRunnable(TrackerAuraNotifier notifier, Aura aura) {
        this.notifier = notifier;
        this.aura = aura;
    }

    @Override
    public final void notifyTarget(TrackerAuraListener listener) {
        listener.onAuraAdded(aura);
    }
}
