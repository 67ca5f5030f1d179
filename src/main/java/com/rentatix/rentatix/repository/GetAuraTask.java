/*
 * Fetches one aura by id from the aura table and passes it, or null, with the listener to
 * DatabaseManager.notifyResult. When the lookup throws, a listener that was given receives
 * onProgress with the database error string id.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.R;

import obbenia.DownloadListener;

/**
 * Answers the stored aura of that id, or null.
 */
final class GetAuraTask implements Runnable
{
    final DownloadListener callback;
    final String auraId;
    final DatabaseManager manager;

    GetAuraTask(DatabaseManager databaseManager, String auraId, DownloadListener listener)
    {
        manager = databaseManager;
        this.auraId = auraId;
        callback = listener;
    }

    @Override
    public final void run()
    {
        try
        {
            DatabaseManager.notifyResult(callback, manager.auraTable.getAuraById(auraId));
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
