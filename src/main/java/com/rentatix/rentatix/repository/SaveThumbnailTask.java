package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.TriggerThumbnail;

/**
 * Keeps a trigger's thumbnail until it expires. Runs on the database thread; failures go
 * unreported.
 */
final class SaveThumbnailTask implements Runnable
{
    final TriggerThumbnail thumbnail;
    final DatabaseManager manager;

    SaveThumbnailTask(DatabaseManager databaseManager, TriggerThumbnail thumbnail)
    {
        manager = databaseManager;
        this.thumbnail = thumbnail;
    }

    @Override
    public final void run()
    {
        try
        {
            manager.setTable.saveThumbnail(thumbnail);
        }
        catch (Exception exception)
        {
            // No callback to notify
        }
    }
}
