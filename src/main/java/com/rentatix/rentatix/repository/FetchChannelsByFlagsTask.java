/*
 * Loads the channels matching a flags object from the channel table on the thread behind the
 * manager's handler. The list goes to the listener, or the database-error progress does on any
 * exception.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;

import obbenia.DownloadListener;

import java.util.List;

final class FetchChannelsByFlagsTask implements Runnable
{
    final DownloadListener callback;
    final ChannelFlags flags;
    final DatabaseManager manager;

    FetchChannelsByFlagsTask(DatabaseManager databaseManager, ChannelFlags channelFlags, DownloadListener listener)
    {
        manager = databaseManager;
        flags = channelFlags;
        callback = listener;
    }

    @Override
    public final void run()
    {
        List<Channel> list;
        try
        {
            list = manager.channelTable.getChannelsByFlags(flags);
            // An exception thrown by the listener's onResult is caught too, so the same listener
            // then also gets the error progress.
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
