package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.UsageEvent;

import java.util.List;

/**
 * Drops events that were sent. Runs on the database thread; failures go unreported.
 */
final class SaveItemsTask implements Runnable
{
    final List<UsageEvent> events;
    final DatabaseManager manager;

    SaveItemsTask(DatabaseManager databaseManager, List<UsageEvent> events)
    {
        manager = databaseManager;
        this.events = events;
    }

    @Override
    public final void run()
    {
        try
        {
            manager.flagTable.deleteEvents(events);
        }
        catch (Exception exception)
        {
            // No callback to notify
        }
    }
}
