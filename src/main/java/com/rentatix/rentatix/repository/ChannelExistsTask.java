/*
 * Asks the channel table whether a channel id is stored and hands the answer to the listener as a
 * Boolean. It runs on the thread behind the manager's handler, and any exception becomes the
 * database-error progress call instead.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.R;

import obbenia.DownloadListener;

final class ChannelExistsTask implements Runnable
{
    final DownloadListener callback;
    final String channelId;
    final DatabaseManager manager;

    ChannelExistsTask(DatabaseManager databaseManager, String id, DownloadListener listener)
    {
        manager = databaseManager;
        channelId = id;
        callback = listener;
    }

    @Override
    public final void run()
    {
        boolean exists;
        try
        {
            exists = manager.channelTable.channelExists(channelId);
            // Because onResult is called inside the try, an exception thrown by the listener
            // itself is also caught, so the same listener then receives the error progress as
            // well.
            DatabaseManager.notifyResult(callback, Boolean.valueOf(exists));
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
