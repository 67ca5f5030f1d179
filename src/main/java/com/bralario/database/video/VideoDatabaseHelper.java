/*
 * Singleton SQLiteOpenHelper that owns one database file holding two tables: favourite videos and
 * newest videos with a viewed flag. getInstance keeps the application context, so a caller's
 * Activity is never retained. onCreate builds both tables, and onUpgrade drops and rebuilds them.
 */
package com.bralario.database.video;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class VideoDatabaseHelper extends SQLiteOpenHelper {
    private static final String FAV_DATABASE_NAME = "favouriteVideo.db";
    private static final int DATABASE_VERSION = 1;
    public static final String FAV_TABLE_NAME = "favouriteVideo";
    public static final String NEWEST_TABLE_NAME = "NewestVideo";
    /**
     * Column order here is what VideoDatabaseAccessLayer.FAV_COLUMN_NAME ordinals index into, so
     * new columns belong at the end.
     */
    private static final String FAV_TABLE_CREATE = "create table " + FAV_TABLE_NAME + "(entryId TEXT PRIMARY KEY  NOT NULL , category TEXT," +
            " duration INTEGER,  publishDate DATETIME,  thumbnail TEXT, title TEXT, upload TEXT,  videoId TEXT, isFavourite BOOL, video_link TEXT );";
    /**
     * is_video_viewed defaults to 0, so a freshly inserted newest row counts as unviewed in
     * isNewest.
     */
    private static final String NEWEST_TABLE_CREATE = "create table " + NEWEST_TABLE_NAME
            + "(entryid TEXT PRIMARY KEY  NOT NULL ,uploadDate TEXT,is_video_viewed INTEGER DEFAULT (0));";
    private static VideoDatabaseHelper sInstance = null;

    public static VideoDatabaseHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VideoDatabaseHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    private VideoDatabaseHelper(Context context) {
        super(context, FAV_DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        try {
            // Both statements share one try block, so if the first fails the second is skipped and
            // the error is only printed.
            database.execSQL(FAV_TABLE_CREATE);
            database.execSQL(NEWEST_TABLE_CREATE);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any raise of DATABASE_VERSION erases all favourites and viewed flags, because both
        // tables are dropped before onCreate recreates them empty.
        db.execSQL("DROP TABLE IF EXISTS " + FAV_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + NEWEST_TABLE_NAME);
        onCreate(db);
    }
}
