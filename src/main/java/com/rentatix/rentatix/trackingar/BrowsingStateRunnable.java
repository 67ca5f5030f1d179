/*
 * A NotifierWorker holding one RentatixBrowsingState, fixed at construction. notifyTarget passes
 * it unchanged to the given BrowsingStateListener through onBrowsingStateChanged. An exception
 * from a listener is not caught here and goes back to the caller of notifyTarget.
 */
package com.rentatix.rentatix.trackingar;

import com.rentatix.rentatix.RentatixBrowsingState;
import com.rentatix.rentatix.interfaces.BrowsingStateListener;
import com.rentatix.rentatix.interfaces.NotifierWorker;

/**
 * Hands one browsing state to each listener of the notifier.
 */
final class BrowsingStateRunnable implements NotifierWorker<BrowsingStateListener> {
    final BrowsingStateNotifier notifier;
    final RentatixBrowsingState state;

    BrowsingStateRunnable(BrowsingStateNotifier notifier, RentatixBrowsingState state) {
        this.notifier = notifier;
        this.state = state;
    }

    @Override
    public final void notifyTarget(BrowsingStateListener listener) {
        listener.onBrowsingStateChanged(state);
    }
}
