/*
 * Holds one usage event and a listener. run() saves the event through the manager's flag table,
 * then gives the same event to DatabaseManager.notifyResult. If either step throws, the listener
 * gets rentatix_databaseError instead of the event.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.UsageEvent;

import obbenia.DownloadListener;

/**
 * Keeps a usage event until it is sent; answers the event.
 */
final class SaveItemTask implements Runnable
{
    final DownloadListener callback;
    final UsageEvent event;
    final DatabaseManager manager;

    SaveItemTask(DatabaseManager databaseManager, UsageEvent event, DownloadListener listener)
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
            manager.flagTable.saveEvent(event, 0);
            DatabaseManager.notifyResult(callback, event);
        }
        catch (Exception exception)
        {
            // With no listener the failure goes unreported.
            if (callback != null)
            {
                callback.onProgress(R.string.rentatix_databaseError);
            }
        }
    }
}
