/*
 * Queries the flag table for class 1 events, sorted by event time, which is the class
 * SaveAugmentationEventTask writes with, and forwards them through DatabaseManager.notifyResult.
 * Failures reach a non-null listener as onProgress with the database error id.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.R;

import obbenia.DownloadListener;

/**
 * Answers the augmentation error events waiting to be sent.
 */
final class GetAllItemsTask implements Runnable
{
    final DownloadListener callback;
    final DatabaseManager manager;

    GetAllItemsTask(DatabaseManager databaseManager, DownloadListener listener)
    {
        manager = databaseManager;
        callback = listener;
    }

    @Override
    public final void run()
    {
        try
        {
            DatabaseManager.notifyResult(callback, manager.flagTable.getEvents(1));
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
