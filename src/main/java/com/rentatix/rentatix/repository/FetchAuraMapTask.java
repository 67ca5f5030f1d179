/*
 * Has the aura table build a map of auras from a list of objects on the thread behind the
 * manager's handler. The map goes to the listener, or the database-error progress does if anything
 * throws.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.R;

import obbenia.DownloadListener;

import java.util.List;
import java.util.Map;

final class FetchAuraMapTask implements Runnable
{
    final DownloadListener callback;
    /**
     * Holds the BasicCouchObject list given to DatabaseManager.getAuraMap, passed to the table
     * unchanged.
     */
    final List auraIds;
    final DatabaseManager manager;

    FetchAuraMapTask(DatabaseManager databaseManager, List list, DownloadListener listener)
    {
        manager = databaseManager;
        auraIds = list;
        callback = listener;
    }

    @Override
    public final void run()
    {
        Map<String, Aura> map;
        try
        {
            map = manager.auraTable.getAuraMap(auraIds);
            DatabaseManager.notifyResult(callback, map);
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
