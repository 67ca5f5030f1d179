/*
 * Final step of deleting an aura. It stops the tracker, updates it with the removed id and its
 * trigger id, and passes a TrackerStartRunnable to restart it. It then stores the same sets,
 * starts an aura sync and delivers the id.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.interfaces.TrackerInterface;

import java.util.HashSet;
import java.util.Set;

import obbenia.DownloadListener;

final class DeleteAuraTrackerCallback implements DownloadListener
{
    final ActionDeleteAura action;

    DeleteAuraTrackerCallback(ActionDeleteAura action)
    {
        this.action = action;
    }

    @Override
    public final void onProgress(int resourceId)
    {
        action.failWithResource(resourceId);
    }


    @Override
    public final void onResult(Object result)
    {
        TrackerInterface tracker = action.dataManager.getTracker();
        // The tracker is stopped before the update; restarting is left to the runnable passed to
        // update.
        tracker.stop();
        final Set<String> ids = new HashSet<String>(1);
        ids.add((String)result);
        final Set<String> channels = new HashSet<String>(1);
        channels.add(action.triggerId);
        tracker.update(ids, channels, null, new TrackerStartRunnable(this, tracker));
        // Uses the singleton DataManager, not action.dataManager, and passes the id set as both of
        // the first two arguments.
        DataManager.getInstance().getRepository().storeSetsAsync(ids, ids, channels);
        DataManager.getInstance().startAuraSync();
        action.deliverResult((String)result);
    }
}
