/*
 * Holds one channel id, its icon bytes and a listener. run() writes the bytes through the
 * manager's channel table and only then hands the id to DatabaseManager.notifyResult. An exception
 * from either step is caught and becomes a rentatix_databaseError progress message.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.R;

import obbenia.DownloadListener;

/**
 * Stores a channel's icon on the database thread and answers the channel id.
 */
final class SaveDataTask implements Runnable
{
    final DownloadListener callback;
    final String channelId;
    final byte[] data;
    final DatabaseManager manager;

    SaveDataTask(DatabaseManager databaseManager, String channelId, byte[] data, DownloadListener listener)
    {
        manager = databaseManager;
        this.channelId = channelId;
        this.data = data;
        callback = listener;
    }

    @Override
    public final void run()
    {
        try
        {
            manager.channelTable.saveIcon(channelId, data);
            DatabaseManager.notifyResult(callback, channelId);
        }
        catch (Exception exception)
        {
            // A null listener is allowed, and the failure is then dropped.
            if (callback != null)
            {
                callback.onProgress(R.string.rentatix_databaseError);
            }
        }
    }
}
