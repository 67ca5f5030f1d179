package com.rentatix.rentatix.trackingar;

/**
 * The tracked trigger left the camera's view: the screen searches again.
 */
final class WorldDroppedRunnable implements Runnable {
    final TrackerEventRouter owner;

    WorldDroppedRunnable(TrackerEventRouter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.setTrackingState(TrackingState.DETECTING, false, null, false);
    }
}
