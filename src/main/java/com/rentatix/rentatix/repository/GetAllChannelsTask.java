/*
 * Fetches the class 0 events from the flag table, oldest event time first, and hands them with the
 * listener to DatabaseManager.notifyResult. On any exception a non-null listener receives
 * onProgress with the database error string id instead.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.R;

import obbenia.DownloadListener;

/**
 * Answers the usage events waiting to be sent.
 */
final class GetAllChannelsTask implements Runnable
{
    final DownloadListener callback;
    final DatabaseManager manager;

    GetAllChannelsTask(DatabaseManager databaseManager, DownloadListener listener)
    {
        manager = databaseManager;
        callback = listener;
    }

    @Override
    public final void run()
    {
        try
        {
            DatabaseManager.notifyResult(callback, manager.flagTable.getEvents(0));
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
