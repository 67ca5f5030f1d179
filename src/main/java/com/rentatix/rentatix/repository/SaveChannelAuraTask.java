/*
 * Loads the aura by id, passes only the revision, channel id and touch flag to Aura.update with
 * null in every other slot, and saves it again. A missing aura is left alone and false is
 * answered; a stored one gives true after the save. Errors go to onProgress with the database
 * error string id when a listener is set.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.R;

import obbenia.DownloadListener;

/**
 * Moves a stored aura to a channel at a new revision; touch also renews its update time. Answers
 * whether the aura is stored.
 */
final class SaveChannelAuraTask implements Runnable
{
    final DownloadListener callback;
    final String channelId;
    final String auraId;
    final String revision;
    final boolean touch;
    final DatabaseManager manager;

    SaveChannelAuraTask(DatabaseManager databaseManager, String channelId, String auraId, String revision, boolean touch, DownloadListener listener)
    {
        manager = databaseManager;
        this.channelId = channelId;
        this.auraId = auraId;
        this.revision = revision;
        this.touch = touch;
        callback = listener;
    }

    @Override
    public final void run()
    {
        try
        {
            Aura aura = manager.auraTable.getAuraById(auraId);
            if (aura != null)
            {
                // Location, trigger, name, the sixth argument and the rating prompt are all null
                // here, so only revision, channel and touch come from this task.
                aura.update(revision, null, channelId, null, null, null, touch, null);
                manager.auraTable.saveAura(aura);
            }
            // True means the aura existed and was saved; false means no row had that id and
            // nothing was written.
            DatabaseManager.notifyResult(callback, Boolean.valueOf(aura != null));
        }
        catch (Exception exception)
        {
            if (callback != null)
            {
                callback.onProgress(R.string.rentatix_databaseError);
            }
        }
    }
}
