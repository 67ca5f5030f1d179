/*
 * Writes the count and liked flag for one channel through saveRating on the channel table, then
 * hands the count to DatabaseManager.notifyResult. Errors reach a present listener as onProgress
 * with the database error string id.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.R;

import obbenia.DownloadListener;

/**
 * Stores a channel's like count and whether the user likes it; answers the count.
 */
final class LoadPageTask implements Runnable
{
    final DownloadListener callback;
    final String channelId;
    final int score;
    final boolean liked;
    final DatabaseManager manager;

    LoadPageTask(DatabaseManager databaseManager, String channelId, int score, boolean liked, DownloadListener listener)
    {
        manager = databaseManager;
        this.channelId = channelId;
        this.score = score;
        this.liked = liked;
        callback = listener;
    }

    @Override
    public final void run()
    {
        try
        {
            manager.channelTable.saveRating(channelId, score, liked);
            // The answer is the caller's score as given; nothing is read back after saveRating. It
            // is sent only after the save returns, so a failed save yields the database error
            // instead of the count.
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
