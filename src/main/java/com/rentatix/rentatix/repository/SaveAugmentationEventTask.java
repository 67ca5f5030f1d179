/*
 * Writes the error event to the flag table under class 1, the class GetAllItemsTask reads, then
 * answers the same event object through DatabaseManager.notifyResult. saveEvent gives an event
 * with no id a new UUID first, so the answered object carries the id used for its row. Exceptions
 * reach a listener as onProgress with the database error id.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.augmentationevents.AugmentationErrorUsageEvent;

import obbenia.DownloadListener;

/**
 * Keeps an augmentation error event until it is sent; answers the event.
 */
final class SaveAugmentationEventTask implements Runnable
{
    final DownloadListener callback;
    final AugmentationErrorUsageEvent event;
    final DatabaseManager manager;

    SaveAugmentationEventTask(DatabaseManager databaseManager, AugmentationErrorUsageEvent event, DownloadListener listener)
    {
        manager = databaseManager;
        this.event = event;
        callback = listener;
    }

    @Override
    public final void run()
    {
        try
        {
            manager.flagTable.saveEvent(event, 1);
            DatabaseManager.notifyResult(callback, event);
        }
        catch (Exception exception)
        {
            if (callback != null)
            {
                callback.onProgress(R.string.rentatix_databaseError);
            }
        }
    }
}
