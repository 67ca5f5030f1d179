package com.rentatix.rentatix.trackingar;

/**
 * The aura's content finished attaching to the screen: it is shown full screen, now or, while no
 * aura is tracked yet, once one is.
 */
final class FinishedAttachingRunnable implements Runnable {
    final TrackerEventRouter owner;

    FinishedAttachingRunnable(TrackerEventRouter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.activity.pendingUrl == null) {
            owner.activity.fullscreen = true;
        } else {
            owner.activity.setTrackingState(TrackingState.TRACKING_FULLSCREEN, false, owner.activity.pendingUrl, false);
        }
    }
}
