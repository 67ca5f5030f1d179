/*
 * A row of the matchingCache table holds one uuid and its expiry time in milliseconds. It is built
 * either from values or from a database Cursor that is positioned on a row. CacheSyncCallback
 * copies the loaded entries into PendingCache, whose values are these same expiry times.
 */
package com.rentatix.rentatix.serverdetection;

import android.content.ContentValues;
import android.database.Cursor;

import com.rentatix.rentatix.interfaces.Databaseable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class CacheEntry implements Databaseable {
    private final String uuid;
    private final long expiryTime;
    /**
     * Column names of the table, with the primary key uuid first and then expiryTime.
     */
    public static final List<String> COLUMNS = Collections.unmodifiableList(Arrays.asList(new String[]{"uuid", "expiryTime"}));

    public CacheEntry(String _uuid, long _expiryTime) {
        this.uuid = _uuid;
        this.expiryTime = _expiryTime;
    }

    /**
     * Columns are read by name, so the cursor must include both uuid and expiryTime and must be
     * positioned on a row.
     */
    public CacheEntry(Cursor cursor) {
        this.uuid = cursor.getString(cursor.getColumnIndex("uuid"));
        this.expiryTime = cursor.getLong(cursor.getColumnIndex("expiryTime"));
    }

    public final String getUuid() {
        return this.uuid;
    }

    public final long getExpiryTime() {
        return this.expiryTime;
    }

    @Override
    public final String getTableName() {
        return "matchingCache";
    }

    @Override
    public final ContentValues toContentValuesWithId() {
        // toContentValues holds only expiryTime and leaves out the key. This variant adds the
        // uuid, so the values carry the primary key as well.
        ContentValues cv = this.toContentValues();
        cv.put("uuid", this.uuid);
        return cv;
    }

    @Override
    public final ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("expiryTime", Long.valueOf(this.expiryTime));
        return cv;
    }

    @Override
    public final String getPrimaryKeyName() {
        return "uuid";
    }

    @Override
    public final String getPrimaryKeyValue() {
        return this.uuid;
    }
}
