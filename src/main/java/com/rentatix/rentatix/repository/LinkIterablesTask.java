package com.rentatix.rentatix.repository;


/**
 * Marks the first channels subscribed and the second ones not. Runs on the database thread;
 * failures go unreported.
 */
final class LinkIterablesTask implements Runnable
{
    final Iterable<String> subscribed;
    final Iterable<String> unsubscribed;
    final DatabaseManager manager;

    LinkIterablesTask(DatabaseManager databaseManager, Iterable<String> subscribed, Iterable<String> unsubscribed)
    {
        manager = databaseManager;
        this.subscribed = subscribed;
        this.unsubscribed = unsubscribed;
    }

    @Override
    public final void run()
    {
        try
        {
            manager.channelTable.setSubscribed(subscribed, true);
            manager.channelTable.setSubscribed(unsubscribed, false);
        }
        catch (Exception exception)
        {
            // No callback to notify
        }
    }
}
