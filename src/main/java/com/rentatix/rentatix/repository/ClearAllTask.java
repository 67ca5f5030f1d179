package com.rentatix.rentatix.repository;


/**
 * Drops the user's data: auras, channels and their lists, and aura views. Runs on the database
 * thread; failures go unreported.
 */
final class ClearAllTask implements Runnable
{
    final DatabaseManager manager;

    ClearAllTask(DatabaseManager databaseManager)
    {
        manager = databaseManager;
    }

    @Override
    public final void run()
    {
        try
        {
            manager.auraTable.clear();
            manager.channelTable.clear();
            manager.auraChannelTable.clear();
        }
        catch (Exception exception)
        {
            // No callback to notify
        }
    }
}
