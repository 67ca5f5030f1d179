/*
 * Loads every matchingCache row through MapTable.loadAll, each as a CacheEntry, and passes the
 * list to DatabaseManager.notifyResult. Expired rows are included unless dropExpired ran earlier.
 * Failures go to onProgress with the database error id if a listener was set.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.R;

import obbenia.DownloadListener;

/**
 * Answers the stored matching cache entries.
 */
final class GetStatsTask implements Runnable
{
    final DownloadListener callback;
    final DatabaseManager manager;

    GetStatsTask(DatabaseManager databaseManager, DownloadListener listener)
    {
        manager = databaseManager;
        callback = listener;
    }

    @Override
    public final void run()
    {
        try
        {
            DatabaseManager.notifyResult(callback, manager.mapTable.loadAll());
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
