/*
 * Looks up the aura tied to the given world id through getAuraForWorld and passes the result, null
 * included, to DatabaseManager.notifyResult. Any exception is turned into onProgress with the
 * database error string id on a listener that exists.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.R;

import obbenia.DownloadListener;

/**
 * Answers the stored aura shown on that trigger, or null.
 */
final class GetAuraByKeyTask implements Runnable
{
    final DownloadListener callback;
    final String worldId;
    final DatabaseManager manager;

    GetAuraByKeyTask(DatabaseManager databaseManager, String worldId, DownloadListener listener)
    {
        manager = databaseManager;
        this.worldId = worldId;
        callback = listener;
    }

    @Override
    public final void run()
    {
        try
        {
            DatabaseManager.notifyResult(callback, manager.auraTable.getAuraForWorld(worldId));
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
