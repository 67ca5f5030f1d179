package com.rentatix.rentatix.repository;


import java.util.Map;

/**
 * Replaces the stored matching cache with these ids and expiry times. Runs on the database thread;
 * failures go unreported.
 */
final class SaveCountsTask implements Runnable
{
    final Map<String, Long> counts;
    final DatabaseManager manager;

    SaveCountsTask(DatabaseManager databaseManager, Map<String, Long> counts)
    {
        manager = databaseManager;
        this.counts = counts;
    }

    @Override
    public final void run()
    {
        try
        {
            manager.mapTable.saveAll(counts);
        }
        catch (Exception exception)
        {
            // No callback to notify
        }
    }
}
