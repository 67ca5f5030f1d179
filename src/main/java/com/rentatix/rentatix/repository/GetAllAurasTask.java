/*
 * Reads every aura through the aura table and passes the list with the listener to
 * DatabaseManager.notifyResult. If anything throws, a listener that was given gets onProgress with
 * the database error string id instead.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.R;

import obbenia.DownloadListener;

/**
 * Answers every stored aura.
 */
final class GetAllAurasTask implements Runnable
{
    final DownloadListener callback;
    final DatabaseManager manager;

    GetAllAurasTask(DatabaseManager databaseManager, DownloadListener listener)
    {
        manager = databaseManager;
        callback = listener;
    }

    @Override
    public final void run()
    {
        try
        {
            DatabaseManager.notifyResult(callback, manager.auraTable.getAllAuras());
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
