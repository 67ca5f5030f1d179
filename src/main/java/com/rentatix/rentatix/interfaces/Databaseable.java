package com.rentatix.rentatix.interfaces;

import android.content.ContentValues;

/**
 * A model stored as one row of a table whose first column is its key.
 */
public interface Databaseable {

    String getTableName();

    /** All columns, the key included. */
    ContentValues toContentValuesWithId();

    /** The columns without the key, for an update by key. */
    ContentValues toContentValues();

    String getPrimaryKeyName();

    String getPrimaryKeyValue();
}
