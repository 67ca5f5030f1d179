/*
 * Fetches one aura by id from the aura table on the thread behind the manager's handler and passes
 * the result to the listener, or the database-error progress on any exception.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.R;

import obbenia.DownloadListener;

final class FetchAuraTask implements Runnable
{
    final DownloadListener callback;
    final String auraId;
    final DatabaseManager manager;

    FetchAuraTask(DatabaseManager databaseManager, String id, DownloadListener listener)
    {
        manager = databaseManager;
        auraId = id;
        callback = listener;
    }

    @Override
    public final void run()
    {
        Aura aura;
        try
        {
            aura = manager.auraTable.getAuraById(auraId);
            // Since onResult runs inside the try, an exception thrown by the listener is caught
            // here, and the same listener then also gets the database-error progress.
            DatabaseManager.notifyResult(callback, aura);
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
