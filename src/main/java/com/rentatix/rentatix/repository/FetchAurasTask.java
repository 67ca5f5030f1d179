/*
 * Fetches the list of auras for one id on the thread behind the manager's handler and hands it to
 * the listener. A null list or any exception becomes the database-error progress instead.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.R;

import obbenia.DownloadListener;

import java.util.List;

final class FetchAurasTask implements Runnable
{
    final DownloadListener callback;
    final String auraId;
    final DatabaseManager manager;

    FetchAurasTask(DatabaseManager databaseManager, String id, DownloadListener listener)
    {
        manager = databaseManager;
        auraId = id;
        callback = listener;
    }

    @Override
    public final void run()
    {
        List<Aura> list;
        try
        {
            list = manager.auraTable.getAurasFor(auraId);
            // A null result fails here and is reported as a database error
            list.size();
            // An empty list counts as success and is delivered as it is.
            DatabaseManager.notifyResult(callback, list);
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
