/*
 * Asks the aura channel table for getViewedIds and hands the result with the listener to
 * DatabaseManager.notifyResult. Any exception becomes onProgress with the database error string id
 * when a listener exists.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.R;

import obbenia.DownloadListener;

/**
 * Answers the ids of the auras seen, the last seen first.
 */
final class GetCountTask implements Runnable
{
    final DownloadListener callback;
    final DatabaseManager manager;

    GetCountTask(DatabaseManager databaseManager, DownloadListener listener)
    {
        manager = databaseManager;
        callback = listener;
    }

    @Override
    public final void run()
    {
        try
        {
            DatabaseManager.notifyResult(callback, manager.auraChannelTable.getViewedIds());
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
