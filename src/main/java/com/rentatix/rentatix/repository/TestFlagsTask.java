/*
 * Has the channel table run testFlags over the given ids and flags on the thread behind the
 * manager's handler, and catches any exception it throws.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.R;

import obbenia.DownloadListener;

final class TestFlagsTask implements Runnable
{
    final DownloadListener callback;
    final Iterable ids;
    final ChannelFlags flags;
    final DatabaseManager manager;

    TestFlagsTask(DatabaseManager databaseManager, Iterable iterable, ChannelFlags channelFlags)
    {
        manager = databaseManager;
        ids = iterable;
        flags = channelFlags;
        // With no listener, the boolean result goes nowhere, and neither does a failure.
        callback = null;
    }

    @Override
    public final void run()
    {
        boolean matches;
        try
        {
            // The ids iterable is held by reference, so whatever it contains when the task runs is
            // what gets tested.
            matches = manager.channelTable.testFlags(ids, flags);
            DatabaseManager.notifyResult(callback, Boolean.valueOf(matches));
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
