/*
 * Runnable handed to the tracker update in DeleteAuraTrackerCallback. Running it calls
 * trackerStart on the stored tracker, so the tracker stopped there starts again whenever the
 * tracker runs it.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.interfaces.TrackerInterface;

final class TrackerStartRunnable implements Runnable
{
    final DeleteAuraTrackerCallback action;
    final TrackerInterface tracker;

    TrackerStartRunnable(DeleteAuraTrackerCallback action, TrackerInterface tracker)
    {
        this.action = action;
        this.tracker = tracker;
    }

    @Override
    public final void run()
    {
        tracker.trackerStart();
    }
}
