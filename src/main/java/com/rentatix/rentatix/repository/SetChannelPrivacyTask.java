package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.ChannelPrivacy;

/**
 * Stores a channel's name and privacy. Runs on the database thread; failures go unreported.
 */
final class SetChannelPrivacyTask implements Runnable
{
    final String channelId;
    final String name;
    final ChannelPrivacy privacy;
    final DatabaseManager manager;

    SetChannelPrivacyTask(DatabaseManager databaseManager, String channelId, String name, ChannelPrivacy privacy)
    {
        manager = databaseManager;
        this.channelId = channelId;
        this.name = name;
        this.privacy = privacy;
    }

    @Override
    public final void run()
    {
        try
        {
            manager.channelTable.setPrivacy(channelId, name, privacy);
        }
        catch (Exception exception)
        {
            // No callback to notify
        }
    }
}
