/*
 * Defines and opens the SQLite database behind the repository's tables. Each TABLES entry is a
 * table name followed by its column list, so onCreate prefixes it with CREATE TABLE and onUpgrade
 * cuts out the name to drop that table. Construction opens a writable database at once, which runs
 * onCreate on first use, and turns an SQLiteException into a numbered SDK error carrying the
 * database error string id.
 */
package com.rentatix.rentatix.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;

/**
 * The SDK's database. Each model's columns are those its Databaseable methods write; the first is
 * the key.
 */
final class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Each entry must begin with the bare table name and one space, because onUpgrade takes
     * everything before the first space as the name. Defaults such as likes -1 fill any column an
     * insert leaves out.
     */
    private static final String[] TABLES = {
        "auras (auraId TEXT PRIMARY KEY, revId TEXT, latitude REAL, longitude REAL, channelId TEXT,"
            + " worldId TEXT, worldRev TEXT, name TEXT, creatorUsername TEXT, superChannel INTEGER DEFAULT 0,"
            + " firstCreatedTime INTEGER DEFAULT 0, lastUpdatedTime INTEGER DEFAULT 0, numViews INTEGER DEFAULT 0,"
            + " lastViewedTime INTEGER DEFAULT 0, likes INTEGER DEFAULT -1, liked INTEGER DEFAULT 0,"
            + " ratingPrompt INTEGER DEFAULT 0)",
        "channels (channelId TEXT PRIMARY KEY, revId TEXT, name TEXT, description TEXT, iconImageData BLOB,"
            + " latitude REAL, longitude REAL, privacy INTEGER DEFAULT 0, isSubscribed TEXT DEFAULT '0',"
            + " auraCount INTEGER DEFAULT -1, creatorUid TEXT, creatorName TEXT, isDefaultChannel INTEGER DEFAULT 0,"
            + " isA2DefaultChannel INTEGER DEFAULT 0, likes INTEGER DEFAULT -1, liked INTEGER DEFAULT 0,"
            + " creationTime INTEGER DEFAULT 0, updateTime INTEGER DEFAULT 0)",
        "channelFlags (channelId TEXT, flag TEXT, position INTEGER, PRIMARY KEY (channelId, flag))",
        "triggerThumbnails (uuid TEXT PRIMARY KEY, thumbnail BLOB, expiryTime INTEGER)",
        "viewedAuras (auraId TEXT PRIMARY KEY, numViews INTEGER, lastViewedTime INTEGER)",
        "usages (eventId TEXT PRIMARY KEY, eventType INTEGER, eventData TEXT, eventTime REAL, userName TEXT,"
            + " userId TEXT, latitude REAL, longitude REAL, eventClass INTEGER, repeatCount INTEGER)",
        "matchingCache (uuid TEXT PRIMARY KEY, expiryTime INTEGER)"
    };

    /** Opens the database at once, so a device that cannot keep one fails here. */
    DatabaseHelper(Context context, SharedPreferences preferences) throws RentatixNumberedException {
        // Version 1; raising this number makes SQLiteOpenHelper call onUpgrade on existing
        // installs, which discards every stored row.
        super(context, "rentatix.db", null, 1);
        try {
            getWritableDatabase();
        } catch (SQLiteException e) {
            throw new RentatixNumberedException(R.string.rentatix_databaseError);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            db.execSQL("CREATE TABLE " + table);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : TABLES) {
            // For example, the entry starting "usages (eventId" yields "usages". IF EXISTS keeps
            // the drop from failing on a table that was never created.
            db.execSQL("DROP TABLE IF EXISTS " + table.substring(0, table.indexOf(' ')));
        }
        // The tables are rebuilt empty from the same TABLES list, so old and new schemas never
        // mix.
        onCreate(db);
    }
}
