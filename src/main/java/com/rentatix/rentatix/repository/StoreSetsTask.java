/*
 * Writes three string sets into the aura, aura-channel and set tables, in that order, on the
 * thread behind the manager's handler.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.R;

import obbenia.DownloadListener;

import java.util.Set;

final class StoreSetsTask implements Runnable
{
    final DownloadListener callback;
    final Set set1;
    final Set set2;
    final Set set3;
    final DatabaseManager manager;

    StoreSetsTask(DatabaseManager databaseManager, Set first, Set second, Set third)
    {
        manager = databaseManager;
        set1 = first;
        set2 = second;
        set3 = third;
        // No listener is ever set, so neither success nor failure is reported.
        callback = null;
    }

    @Override
    public final void run()
    {
        try
        {
            // A null first set is skipped, while the second and third go to their tables even when
            // null. An exception in an earlier write skips the later ones.
            if (set1 != null)
            {
                manager.auraTable.storeSet(set1);
            }
            manager.auraChannelTable.storeSet(set2);
            manager.setTable.storeSet(set3);
            DatabaseManager.notifyResult(callback, null);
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
