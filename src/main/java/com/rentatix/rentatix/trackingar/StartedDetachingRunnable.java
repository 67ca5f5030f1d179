package com.rentatix.rentatix.trackingar;

/**
 * The aura's content started leaving the full screen: it is tracked on its trigger again.
 */
final class StartedDetachingRunnable implements Runnable {
    final TrackerEventRouter owner;

    StartedDetachingRunnable(TrackerEventRouter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.fullscreen = false;
        if (owner.activity.pendingUrl != null) {
            owner.activity.setTrackingState(TrackingState.TRACKING, false, owner.activity.pendingUrl, false);
        }
    }
}
