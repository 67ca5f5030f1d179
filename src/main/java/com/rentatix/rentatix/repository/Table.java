package com.rentatix.rentatix.repository;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentatix.rentatix.interfaces.Databaseable;

/**
 * Shared steps of the repository's tables.
 */
abstract class Table {
    final DatabaseHelper helper;

    Table(DatabaseHelper helper) {
        this.helper = helper;
    }

    final SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    /** Updates the row by its key, or inserts it; true when it was there before. */
    final boolean save(Databaseable row) {
        if (db().update(row.getTableName(), row.toContentValues(), row.getPrimaryKeyName() + " = ?",
                new String[] {row.getPrimaryKeyValue()}) > 0) {
            return true;
        }
        db().insertOrThrow(row.getTableName(), null, row.toContentValuesWithId());
        return false;
    }

    /** The user likes the row: it is marked liked, with one like more when its count is known. */
    final void markLiked(String table, String key, String id) {
        db().execSQL("UPDATE " + table + " SET likes = CASE WHEN likes >= 0 THEN likes + 1 ELSE likes END, liked = 1"
                + " WHERE " + key + " = ? AND liked = 0", new Object[] {id});
    }

    final int delete(String table, String key, Iterable<String> ids) {
        int count = 0;
        if (ids != null) {
            for (String id : ids) {
                count += db().delete(table, key + " = ?", new String[] {id});
            }
        }
        return count;
    }

    final boolean exists(String sql, String... args) {
        Cursor cursor = db().rawQuery(sql, args);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }
}
