/*
 * Runs the channel table's checkChannel for one id on the thread behind the manager's handler and
 * catches any exception it throws.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.R;

import obbenia.DownloadListener;

final class CheckChannelTask implements Runnable
{
    final DownloadListener callback;
    final String channelId;
    final DatabaseManager manager;

    CheckChannelTask(DatabaseManager databaseManager, String id)
    {
        manager = databaseManager;
        channelId = id;
        // No listener is taken, so notifyResult and the error branch below both see null and
        // report nothing.
        callback = null;
    }

    @Override
    public final void run()
    {
        boolean result;
        try
        {
            result = manager.channelTable.checkChannel(channelId);
            DatabaseManager.notifyResult(callback, Boolean.valueOf(result));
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
