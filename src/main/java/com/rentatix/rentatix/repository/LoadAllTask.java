package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.R;

import obbenia.DownloadListener;

/**
 * Loads the featured channels on the database thread and passes them to the callback. Any
 * exception is reported as a database error.
 */
final class LoadAllTask implements Runnable
{
    final DownloadListener callback;
    final DatabaseManager manager;

    LoadAllTask(DatabaseManager databaseManager, DownloadListener listener)
    {
        manager = databaseManager;
        callback = listener;
    }

    @Override
    public final void run()
    {
        ChannelListResult snapshot;
        try
        {
            snapshot = manager.channelTable.loadAll();
            DatabaseManager.notifyResult(callback, snapshot);
            return;
        }
        catch (Exception exception)
        {
            // Reported to the callback below
        }
        if (callback != null)
        {
            callback.onProgress(R.string.rentatix_databaseError);
            return;
        } else
        {
            return;
        }
    }
}
