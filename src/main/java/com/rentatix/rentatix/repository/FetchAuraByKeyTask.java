/*
 * Looks up one aura by id and key on the thread behind the manager's handler. Whatever the aura
 * table returns, null included, goes to the listener; an exception yields the database-error
 * progress instead.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.R;

import obbenia.DownloadListener;

final class FetchAuraByKeyTask implements Runnable
{
    final String key;
    final DownloadListener callback;
    final String auraId;
    final DatabaseManager manager;

    /**
     * Arguments arrive as id then key, the same order in which getAuraByIds takes them.
     */
    FetchAuraByKeyTask(DatabaseManager databaseManager, String id, String auraKey, DownloadListener listener)
    {
        manager = databaseManager;
        auraId = id;
        key = auraKey;
        callback = listener;
    }

    @Override
    public final void run()
    {
        Aura aura;
        try
        {
            aura = manager.auraTable.getAuraByIds(auraId, key);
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
