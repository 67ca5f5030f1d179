/*
 * Removes one channel from the channel table on the handler thread; nothing is reported back,
 * whether the removal works or throws.
 */
package com.rentatix.rentatix.repository;

final class DeleteChannelTask implements Runnable
{
    final String channelId;
    final DatabaseManager manager;

    DeleteChannelTask(DatabaseManager databaseManager, String id)
    {
        manager = databaseManager;
        channelId = id;
    }

    @Override
    public final void run()
    {
        try
        {
            manager.channelTable.removeChannel(channelId);
        }
        catch (Exception exception)
        {
            // No callback to notify
        }
    }
}
