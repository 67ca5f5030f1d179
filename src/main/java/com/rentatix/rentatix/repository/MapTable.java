/*
 * Keeps the matchingCache table of ids with expiry times: saveAll rewrites the table wholesale,
 * loadAll reads every row as a CacheEntry, and dropExpired removes rows whose time has passed.
 */
package com.rentatix.rentatix.repository;

import android.content.ContentValues;
import android.database.Cursor;

import com.rentatix.rentatix.serverdetection.CacheEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The matchingCache table: ids matched by the server and when they stop being pending.
 */
final class MapTable extends Table {

    MapTable(DatabaseHelper helper) {
        super(helper);
    }

    /** Replaces the stored entries with these. */
    final void saveAll(Map<String, Long> entries) {
        // The delete and all inserts share one transaction, so if any insert throws,
        // endTransaction runs without setTransactionSuccessful, everything rolls back, and the
        // previous entries stay.
        db().beginTransaction();
        try {
            db().delete("matchingCache", null, null);
            for (Map.Entry<String, Long> entry : entries.entrySet()) {
                ContentValues values = new ContentValues();
                values.put("uuid", entry.getKey());
                values.put("expiryTime", entry.getValue());
                // Map keys are unique and the table was just emptied, so no insert here meets an
                // existing uuid.
                db().insertOrThrow("matchingCache", null, values);
            }
            db().setTransactionSuccessful();
        } finally {
            db().endTransaction();
        }
    }

    final List<CacheEntry> loadAll() {
        Cursor cursor = db().rawQuery("SELECT * FROM matchingCache", null);
        try {
            List<CacheEntry> entries = new ArrayList<CacheEntry>();
            while (cursor.moveToNext()) {
                entries.add(new CacheEntry(cursor));
            }
            return entries;
        } finally {
            cursor.close();
        }
    }

    final void dropExpired(long now) {
        // Strictly less than: with now 1000, an entry expiring at 999 is removed and one at 1000
        // is kept. The units are whatever the stored expiry times and now both use.
        db().delete("matchingCache", "expiryTime < ?", new String[] {Long.toString(now)});
    }
}
