/*
 * Applies a channel's new name and privacy in the channel table, then description and privacy in
 * the aura table, on the thread behind the manager's handler, with no result reported.
 */
package com.rentatix.rentatix.repository;

final class UpdateChannelTask implements Runnable
{
    final String name;
    final String description;
    final String privacy;
    final String channelId;
    final DatabaseManager manager;

    /**
     * Takes privacy before description, unlike DatabaseManager.updateChannel, which reorders them
     * when posting.
     */
    UpdateChannelTask(DatabaseManager databaseManager, String id, String channelName, String channelPrivacy, String channelDescription)
    {
        manager = databaseManager;
        channelId = id;
        name = channelName;
        privacy = channelPrivacy;
        description = channelDescription;
    }

    @Override
    public final void run()
    {
        try
        {
            manager.channelTable.updateChannel(channelId, name, privacy);
            // Skipped if the channel update throws; note that this call receives no channel id.
            manager.auraTable.updateChannel(description, privacy);
        }
        catch (Exception exception)
        {
            // No callback to notify
        }
    }
}
