package com.rentatix.rentatix.repository;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentatix.rentatix.TriggerThumbnail;

import java.util.Set;

/**
 * The triggerThumbnails table: trigger images kept until they expire.
 */
final class SetTable extends Table {

    SetTable(DatabaseHelper helper) {
        super(helper);
    }

    /** Drops the thumbnails of these triggers. */
    final void storeSet(Set<String> triggerIds) {
        delete("triggerThumbnails", "uuid", triggerIds);
    }

    final void saveThumbnail(TriggerThumbnail thumbnail) {
        db().insertWithOnConflict("triggerThumbnails", null, thumbnail.toContentValuesWithId(),
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The thumbnail, or null when there is none or it has expired. */
    final TriggerThumbnail getThumbnail(String triggerId, long now) {
        Cursor cursor = db().rawQuery("SELECT * FROM triggerThumbnails WHERE uuid = ? AND expiryTime > ?",
                new String[] {triggerId, Long.toString(now)});
        try {
            return cursor.moveToFirst() ? new TriggerThumbnail(cursor) : null;
        } finally {
            cursor.close();
        }
    }
}
