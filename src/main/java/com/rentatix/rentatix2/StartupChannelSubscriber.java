package com.rentatix.rentatix2;

import com.rentatix.rentatix.application.DataManager;

import java.util.Set;

/**
 * Subscribes to and unsubscribes from the channels the launch intent names once the SDK is ready.
 */
final class StartupChannelSubscriber implements Runnable {
    final StarterActivity activity;
    final Set<String> subscribe;
    final Set<String> unsubscribe;

    StartupChannelSubscriber(StarterActivity activity, Set<String> subscribe, Set<String> unsubscribe) {
        this.activity = activity;
        this.subscribe = subscribe;
        this.unsubscribe = unsubscribe;
    }

    @Override
    public final void run() {
        DataManager.getInstance().executeAction(new SubscriptionCallback(activity, subscribe, unsubscribe));
    }
}
