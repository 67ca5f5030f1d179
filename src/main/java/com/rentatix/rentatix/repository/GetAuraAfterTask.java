/*
 * Calls recordView on the aura channel table with the aura id and the given time, boxes the int it
 * returns and hands it to DatabaseManager.notifyResult. An exception from either step goes to the
 * listener's onProgress with the database error string id, and is dropped when no listener was
 * given.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.R;

import obbenia.DownloadListener;

/**
 * Records that an aura was seen at that time; answers its number of views.
 */
final class GetAuraAfterTask implements Runnable
{
    final DownloadListener callback;
    final String auraId;
    final long time;
    final DatabaseManager manager;

    GetAuraAfterTask(DatabaseManager databaseManager, String auraId, long time, DownloadListener listener)
    {
        manager = databaseManager;
        this.auraId = auraId;
        this.time = time;
        callback = listener;
    }

    @Override
    public final void run()
    {
        try
        {
            DatabaseManager.notifyResult(callback, Integer.valueOf(manager.auraChannelTable.recordView(auraId, time)));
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
