/*
 * Holds an owner id, a name and a listener. run() has the channel table save the name for that
 * owner and, only once that returns, passes the name to DatabaseManager.notifyResult. An exception
 * from either step becomes rentatix_databaseError for a non-null listener and is otherwise
 * dropped.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.R;

import obbenia.DownloadListener;

/**
 * Stores the name of a channel owner on the channels they own; answers the name.
 */
final class StoreOwnerNameTask implements Runnable
{
    final DatabaseManager manager;
    final String ownerId;
    final String name;
    final DownloadListener callback;

    StoreOwnerNameTask(DatabaseManager manager, String ownerId, String name, DownloadListener callback)
    {
        this.manager = manager;
        this.ownerId = ownerId;
        this.name = name;
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        try
        {
            manager.channelTable.saveOwnerName(ownerId, name);
            DatabaseManager.notifyResult(callback, name);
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
