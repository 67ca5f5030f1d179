/*
 * Stores favourite video entries and a list of newest entries with a viewed flag, in the SQLite
 * database from VideoDatabaseHelper. open() must run before any other call, because it is what
 * sets the database field. Favourites are flattened from Entry, MediaGroup and Thumbnail beans
 * into one row each, and getAllFavourites rebuilds those beans by column position. markAsViewed
 * closes the connection it uses, so open() has to be called again before the next query or write.
 */
package com.bralario.database.video;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bralario.beans.Entry;
import com.bralario.beans.MediaGroup;
import com.bralario.beans.Thumbnail;

import java.util.ArrayList;

public class VideoDatabaseAccessLayer {
	private SQLiteDatabase database;
	private VideoDatabaseHelper dbHelper;

	/**
	 * Ordinals match the column order in FAV_TABLE_CREATE (entryId is 0 and video_link is 9).
	 * getAllFavourites queries with a null projection, so reordering either the enum or the table
	 * makes it read the wrong columns.
	 */
	enum FAV_COLUMN_NAME {
		ENTRYID, CATEGORY, DURATION, PUBLISHEDDATE, THUMBNAIL, TITILE, UPLOAD, VIDEOID, IS_MARKED_FAVOURITE, VIDEO_LINK
	};

	public VideoDatabaseAccessLayer(Context ctx) {
		dbHelper = VideoDatabaseHelper.getInstance(ctx);;
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * Copies the entry and its media group into one favourites row, storing is_marked_favourite as
	 * 1 or 0. getMediaGroup(), its thumbnails and mediaVideoId must be non-null, since each is
	 * dereferenced.
	 */
	public void insertFavoriteData(Entry favouriteEntryObj) {
		ContentValues values = new ContentValues();
		values.put("entryId", favouriteEntryObj.getId());
		values.put("category", favouriteEntryObj.getCategory());
		values.put("duration", favouriteEntryObj.getMediaGroup().mediaDuration);
		values.put("publishDate", favouriteEntryObj.getPublished());
		values.put("thumbnail", favouriteEntryObj.getMediaGroup().thumbnails.url);
		values.put("title", favouriteEntryObj.getTitle());
		values.put("upload", favouriteEntryObj.getMediaGroup().mediaUploaded);
		values.put("videoId", favouriteEntryObj.getMediaGroup().mediaVideoId);
		values.put("isFavourite", favouriteEntryObj.is_marked_favourite ? 1 : 0);
		values.put("video_link", favouriteEntryObj.getVideoLink());

		// Duplicates are detected by trimmed videoId, not by the entryId primary key. When a match
		// exists the new values are dropped and the stored row is left as it was.
		String Query = "Select * from " + VideoDatabaseHelper.FAV_TABLE_NAME + " where videoId=?";
		Cursor mCursor = database.rawQuery(Query, new String[] { favouriteEntryObj.getMediaGroup().mediaVideoId.trim() });

		if (mCursor != null && mCursor.moveToFirst()) {
			Log.e("success", "Record Exists");
		} else {
			database.insert(VideoDatabaseHelper.FAV_TABLE_NAME, null, values);
		}

		try {
			mCursor.close();
		} catch (Exception ex) {
		}
	}

	/**
	 * Stores only entryId and uploadDate, so is_video_viewed takes its schema default of 0. A
	 * repeated entryid clashes with the primary key and leaves the existing row and its viewed
	 * flag unchanged.
	 */
	public void insertNewestData(Entry instaGramObj) {
		ContentValues values = new ContentValues();
		values.put("entryId", instaGramObj.getId());
		values.put("uploadDate", instaGramObj.getMediaGroup().mediaUploaded);
		try {
			database.insert(VideoDatabaseHelper.NEWEST_TABLE_NAME, null, values);
		} catch (Exception e) {
		}
	}

	/**
	 * Sets is_video_viewed to 1 for the matching entryid, which is what makes isNewest return
	 * false for it. The database is then closed.
	 */
	public void markAsViewed(String ObjId) {
		ContentValues values = new ContentValues();
		values.put("is_video_viewed", 1);
		database.update(VideoDatabaseHelper.NEWEST_TABLE_NAME, values, "entryid=?", new String[] { String.valueOf(ObjId) });
		database.close();
	}

	public void deleteNewest(Entry favouriteEntryObj) {
		database.delete(VideoDatabaseHelper.NEWEST_TABLE_NAME, "entryId=?", new String[] { String.valueOf(favouriteEntryObj.getId()) });
	}

	/**
	 * True only when the entry has a row that has not yet been marked viewed. A missing row and a
	 * viewed row both give false.
	 */
	public boolean isNewest(Entry favouriteEntryObj) {
		Cursor cursor = database.query(VideoDatabaseHelper.NEWEST_TABLE_NAME, null, "entryId=? AND is_video_viewed =0",
				new String[] { String.valueOf(favouriteEntryObj.getId()) }, null, null, null);
		int size = 0;
		if (cursor != null) {
			size = cursor.getCount();
		}
		if (cursor != null)
			cursor.close();
		return size > 0;
	}

	public void deleteFavourite(Entry favouriteEntryObj) {
		database.delete(VideoDatabaseHelper.FAV_TABLE_NAME, "entryId=?", new String[] { String.valueOf(favouriteEntryObj.getId()) });
	}

	public ArrayList<Entry> getAllFavourites() {
		ArrayList<Entry> finalData = new ArrayList<Entry>();

		Cursor cursor = database.query(VideoDatabaseHelper.FAV_TABLE_NAME, null, null, null, null, null, null);
		if (cursor != null) {
			// On an empty table isAfterLast is already true after moveToFirst, so the loop is
			// skipped and an empty list is returned.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Entry entryObj = new Entry();
				entryObj.setId(cursor.getString(FAV_COLUMN_NAME.ENTRYID.ordinal()));
				entryObj.setCategory(cursor.getString(FAV_COLUMN_NAME.CATEGORY.ordinal()));
				MediaGroup mediaGroupObj = new MediaGroup();
				mediaGroupObj.mediaDuration = (cursor.getString(FAV_COLUMN_NAME.DURATION.ordinal()));
				Thumbnail thumbNail = new Thumbnail();
				thumbNail.url = cursor.getString(FAV_COLUMN_NAME.THUMBNAIL.ordinal());
				mediaGroupObj.thumbnails = thumbNail;
				mediaGroupObj.mediaVideoId = cursor.getString(FAV_COLUMN_NAME.VIDEOID.ordinal());
				mediaGroupObj.mediaUploaded = cursor.getString(FAV_COLUMN_NAME.UPLOAD.ordinal());
				entryObj.setMediaGroup(mediaGroupObj);
				entryObj.setTitle(cursor.getString(FAV_COLUMN_NAME.TITILE.ordinal()));
				entryObj.is_marked_favourite = (cursor.getInt(FAV_COLUMN_NAME.IS_MARKED_FAVOURITE.ordinal()) == 1) ? true : false;
				entryObj.setVideoLink(cursor.getString(FAV_COLUMN_NAME.VIDEO_LINK.ordinal()));
				finalData.add(entryObj);
				cursor.moveToNext();
			}
		}
		if (cursor != null)
			cursor.close();
		return finalData;
	}

	/**
	 * Matches on entryId, whereas insertFavoriteData deduplicates on videoId, so both keys must
	 * agree for the two methods to stay consistent.
	 */
	public boolean isFavourite(Entry entryObj) {
		Cursor cursor = database.query(VideoDatabaseHelper.FAV_TABLE_NAME, null, "entryId=?",
				new String[] { String.valueOf(entryObj.getId()) }, null, null, null);
		int size = 0;
		if (cursor != null) {
			size = cursor.getCount();
		}
		if (cursor != null)
			cursor.close();
		return size > 0;
	}
}
