/*
 * Represents one row of the triggerThumbnails table, made of a trigger uuid key, a thumbnail blob
 * and an expiry time. A row is built either from values or from the current row of a Cursor, and
 * it is written back as ContentValues. toContentValues leaves out the uuid key, and
 * toContentValuesWithId adds it on top. COLUMNS names the three columns that the cursor
 * constructor reads.
 */
package com.rentatix.rentatix;

import android.content.ContentValues;
import android.database.Cursor;

import com.rentatix.rentatix.interfaces.Databaseable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class TriggerThumbnail implements Databaseable
{
    public TriggerThumbnail(String triggerUuid,
                       byte[] thumbnail,
                       long   expiryTime)
    {
        this.uuid = triggerUuid;
        // The array is stored as given, not copied, and getThumbnail hands back that same array.
        this.thumbnail = thumbnail;
        this.expiryTime = expiryTime;
    }

    /**
     * The cursor must already be positioned on a row that holds all three columns; getColumnIndex
     * returns -1 for a missing one.
     */
    public TriggerThumbnail(Cursor cursor)
    {
        uuid = cursor.getString(cursor.getColumnIndex("uuid"));
        thumbnail = cursor.getBlob(cursor.getColumnIndex("thumbnail"));
        expiryTime = cursor.getLong(cursor.getColumnIndex("expiryTime"));
    }

    public final String getUuid()
    {
        return uuid;
    }

    public final byte[] getThumbnail()
    {
        return thumbnail;
    }

    @Override
    public final String getTableName()
    {
        return "triggerThumbnails";
    }

    @Override
    public final ContentValues toContentValuesWithId()
    {
        ContentValues entries = toContentValues();
        entries.put("uuid", uuid);
        return entries;
    }

    @Override
    public final ContentValues toContentValues()
    {
        ContentValues entries = new ContentValues();
        entries.put("thumbnail", thumbnail);
        entries.put("expiryTime", expiryTime);
        return entries;
    }

    @Override
    public final String getPrimaryKeyName()
    {
        return "uuid";
    }

    @Override
    public final String getPrimaryKeyValue()
    {
        return uuid;
    }

    private final String uuid;

    private final byte[] thumbnail;

    private final long    expiryTime;

    public final static List<String> COLUMNS =
                            Collections.unmodifiableList(
                                Arrays.asList("uuid",
                                              "thumbnail",
                                              "expiryTime"));
}
