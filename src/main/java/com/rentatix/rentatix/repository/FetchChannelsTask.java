/*
 * Loads the channels for one id on the thread behind the manager's handler, optionally filling in
 * each one's aura count from the aura table. It then delivers the list to the listener, or the
 * database-error progress on any exception.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;

import obbenia.DownloadListener;

import java.util.Iterator;
import java.util.List;

final class FetchChannelsTask implements Runnable
{
    final DownloadListener callback;
    final boolean loadCounts;
    final String channelId;
    final boolean includeHidden;
    final DatabaseManager manager;

    FetchChannelsTask(DatabaseManager databaseManager, String id, boolean hidden, boolean counts, DownloadListener listener)
    {
        manager = databaseManager;
        channelId = id;
        includeHidden = hidden;
        loadCounts = counts;
        callback = listener;
    }

    @Override
    public final void run()
    {
        List list;
        try
        {
            list = manager.channelTable.getChannels(channelId, includeHidden);
            // A null list skips counting and is delivered as null.
            if (loadCounts && list != null)
            {
                Channel channel;
                // The update clause does the work: after the body takes a channel, countAuras runs
                // for its id and setAuraCount stores it. With channels A and B, A is read then
                // counted, then B. One failing count sends the task to the error path, though
                // earlier channels keep their counts.
                for (Iterator iterator = list.iterator(); iterator.hasNext(); channel.setAuraCount(manager.auraTable.countAuras(channel.getChannelId())))
                {
                    channel = (Channel)iterator.next();
                }

            }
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
