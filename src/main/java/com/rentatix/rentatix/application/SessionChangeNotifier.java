package com.rentatix.rentatix.application;

import com.rentatix.rentatix.repository.ChannelFlags;

/**
 * Told when the user signs up or out: what was kept for the old session is dropped, and the
 * lookup of nearby content starts again.
 */
public final class SessionChangeNotifier {

    private SessionChangeNotifier() {
    }

    public static void notifySessionChanged() {
        ContentTracker.invalidateCache(ChannelFlags.SUPER);
        ContentTracker.invalidateCache(ChannelFlags.SUBSCRIBED);
        AppTracker.init();
    }
}
