/*
 * Writes a list of channels through the channel table on the thread behind the manager's handler.
 * Once that returns, it hands the same list back to the listener; any exception gives the
 * database-error progress.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.R;

import obbenia.DownloadListener;

import java.util.List;

final class SaveChannelsTask implements Runnable
{
    final DownloadListener callback;
    /**
     * Kept by reference, so changes the caller makes to the list before the task runs are what
     * gets saved and reported.
     */
    final List channels;
    final DatabaseManager manager;

    SaveChannelsTask(DatabaseManager databaseManager, List list, DownloadListener listener)
    {
        manager = databaseManager;
        channels = list;
        callback = listener;
    }

    @Override
    public final void run()
    {
        try
        {
            manager.channelTable.saveChannels(channels);
            DatabaseManager.notifyResult(callback, channels);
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
