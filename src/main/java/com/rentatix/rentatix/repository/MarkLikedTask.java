/*
 * Holds a table object plus a table name, key column and row id, calls markLiked with them when
 * run, then hands the id to DatabaseManager.notifyResult. One task serves auras and channels alike
 * because the caller supplies the table name and key column. Failures go to onProgress with the
 * database error id on a listener that exists.
 */
package com.rentatix.rentatix.repository;

import com.rentatix.rentatix.R;

import obbenia.DownloadListener;

/**
 * Marks an aura or a channel liked by the user; answers its id.
 */
final class MarkLikedTask implements Runnable
{
    final Table table;
    final String tableName;
    final String key;
    final String id;
    final DownloadListener callback;

    MarkLikedTask(Table table, String tableName, String key, String id, DownloadListener callback)
    {
        this.table = table;
        this.tableName = tableName;
        this.key = key;
        this.id = id;
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        try
        {
            table.markLiked(tableName, key, id);
            DatabaseManager.notifyResult(callback, id);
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
