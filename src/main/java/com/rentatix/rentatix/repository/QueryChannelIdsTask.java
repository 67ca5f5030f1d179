/*
 * Runs a channel id query on the thread behind the manager's handler, using the channel list,
 * names, flags, limit and hidden switch given to DatabaseManager.queryChannelIds. It delivers the
 * resulting id list, or the database-error progress on any exception.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.R;

import obbenia.DownloadListener;

import java.util.List;

final class QueryChannelIdsTask implements Runnable
{
    final boolean includeHidden;
    final DownloadListener callback;
    final int limit;
    final List channelNames;
    /**
     * Holds the list passed as channels, which is a list of Channel objects, not of strings.
     */
    final List channelIds;
    final ChannelFlags flags;
    final DatabaseManager manager;

    /**
     * Parameters arrive in the same order the table query takes them, so each field maps to one
     * argument.
     */
    QueryChannelIdsTask(DatabaseManager databaseManager, List channels, List names, ChannelFlags channelFlags, int maxCount, boolean hidden, DownloadListener listener)
    {
        manager = databaseManager;
        channelIds = channels;
        channelNames = names;
        flags = channelFlags;
        limit = maxCount;
        includeHidden = hidden;
        callback = listener;
    }

    @Override
    public final void run()
    {
        List<String> list;
        try
        {
            list = manager.channelTable.queryChannelIds(channelIds, channelNames, flags, limit, includeHidden);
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
