/*
 * Fetches one channel by id on the thread behind the manager's handler and hands it to the
 * listener, or the database-error progress if the lookup throws.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;

import obbenia.DownloadListener;

final class FetchChannelTask implements Runnable
{
    final DownloadListener callback;
    final String channelId;
    final DatabaseManager manager;

    FetchChannelTask(DatabaseManager databaseManager, String id, DownloadListener listener)
    {
        manager = databaseManager;
        channelId = id;
        callback = listener;
    }

    @Override
    public final void run()
    {
        Channel channel;
        try
        {
            channel = manager.channelTable.getChannel(channelId);
            // Whatever getChannel returns, null included, is delivered as the result; only an
            // exception leads to the error path.
            DatabaseManager.notifyResult(callback, channel);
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
