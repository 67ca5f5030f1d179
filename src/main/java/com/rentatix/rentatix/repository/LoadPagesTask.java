/*
 * Writes the count and liked flag for one aura through saveRating on the aura table, then returns
 * the count through DatabaseManager.notifyResult. Exceptions reach a listener that exists as
 * onProgress with the database error string id.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.R;

import obbenia.DownloadListener;

/**
 * Stores an aura's like count and whether the user likes it; answers the count.
 */
final class LoadPagesTask implements Runnable
{
    final DownloadListener callback;
    final String auraId;
    final int score;
    final boolean liked;
    final DatabaseManager manager;

    LoadPagesTask(DatabaseManager databaseManager, String auraId, int score, boolean liked, DownloadListener listener)
    {
        manager = databaseManager;
        this.auraId = auraId;
        this.score = score;
        this.liked = liked;
        callback = listener;
    }

    @Override
    public final void run()
    {
        try
        {
            manager.auraTable.saveRating(auraId, score, liked);
            // Sent only once saveRating has returned, and it echoes the input score rather than a
            // stored value; a failed save yields the database error instead.
            DatabaseManager.notifyResult(callback, Integer.valueOf(score));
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
