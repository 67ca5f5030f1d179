/*
 * Reads a trigger's thumbnail from the set table, passing the current wall-clock time in
 * milliseconds as the moment against which expiry is judged, and forwards the result through
 * DatabaseManager.notifyResult. Errors reach a present listener via onProgress with the database
 * error id.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.R;

import obbenia.DownloadListener;

/**
 * Answers a trigger's unexpired thumbnail, or null.
 */
final class GetRecordTask implements Runnable
{
    final DownloadListener callback;
    final String triggerId;
    final DatabaseManager manager;

    GetRecordTask(DatabaseManager databaseManager, String triggerId, DownloadListener listener)
    {
        manager = databaseManager;
        this.triggerId = triggerId;
        callback = listener;
    }

    @Override
    public final void run()
    {
        try
        {
            DatabaseManager.notifyResult(callback, manager.setTable.getThumbnail(triggerId, System.currentTimeMillis()));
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
