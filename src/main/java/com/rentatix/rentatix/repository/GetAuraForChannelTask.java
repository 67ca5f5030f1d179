/*
 * Reads the aura by id, then keeps it only when its channel id equals the one asked for, and
 * passes the outcome to DatabaseManager.notifyResult. Exceptions reach a present listener as
 * onProgress with the database error id.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.R;

import obbenia.DownloadListener;

/**
 * Answers the stored aura of that id when it belongs to that channel, else null.
 */
final class GetAuraForChannelTask implements Runnable
{
    final DownloadListener callback;
    final String channelId;
    final String auraId;
    final DatabaseManager manager;

    GetAuraForChannelTask(DatabaseManager databaseManager, String channelId, String auraId, DownloadListener listener)
    {
        manager = databaseManager;
        this.channelId = channelId;
        this.auraId = auraId;
        callback = listener;
    }

    @Override
    public final void run()
    {
        try
        {
            Aura aura = manager.auraTable.getAuraById(auraId);
            // An aura stored under another channel, or with a null channel id, answers null just
            // like a missing aura. channelId itself must be non-null, or equals throws and the
            // listener gets the database error.
            DatabaseManager.notifyResult(callback, (aura != null && channelId.equals(aura.getChannelId())) ? aura : null);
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
