/*
 * Asks the channel table for the ids of channels matching a flags object on the thread behind the
 * manager's handler, and delivers the id list or, on any exception, the database-error progress.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.R;

import obbenia.DownloadListener;

import java.util.List;

final class FetchChannelIdsByFlagsTask implements Runnable
{
    final DownloadListener callback;
    final ChannelFlags flags;
    final DatabaseManager manager;

    FetchChannelIdsByFlagsTask(DatabaseManager databaseManager, ChannelFlags channelFlags, DownloadListener listener)
    {
        manager = databaseManager;
        flags = channelFlags;
        callback = listener;
    }

    @Override
    public final void run()
    {
        List<String> list;
        try
        {
            list = manager.channelTable.getChannelIds(flags);
            // An exception thrown by the listener's onResult is caught as well, so that listener
            // can receive both the result and the error progress.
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
