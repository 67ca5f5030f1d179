/*
 * Puts the activity into TRACKING for the pending aura URL and, if fullscreen was requested,
 * follows with TRACKING_FULLSCREEN.
 */
package com.rentatix.rentatix.trackingar;

final class TrackingStateRunnable
        implements Runnable
{
    final TrackerEventRouter owner;


    TrackingStateRunnable(TrackerEventRouter paramEventParser)
    {
        this.owner = paramEventParser;
    }

    public final void run()
    {
        this.owner.activity.setTrackingState(TrackingState.TRACKING, false, this.owner.activity.pendingUrl, false);
        if (this.owner.activity.fullscreen)
        {
            this.owner.activity.setTrackingState(TrackingState.TRACKING_FULLSCREEN, false, this.owner.activity.pendingUrl, false);

            // Clearing the flag makes the fullscreen switch apply once per request.
            this.owner.activity.fullscreen = false;
        }
    }
}
