/*
 * Stores and reads shark-tracking data in the app's SQLite database: it writes server responses
 * into the shark, ping, image and video tables, tracks sharks not yet viewed in NewShark, and
 * stores species icons, sync timestamps and the user's selected sharks. Every instance shares one
 * static database handle, so a caller must construct an instance and call open() before any other
 * method, including the static ones. Each batch writer runs inside one transaction and upserts by
 * trying an update first and inserting when no row changed. deleteNewest resolves tag ids to shark
 * ids, then removes the dependent pings, images and videos by hand.
 */
package com.bralario.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.bralario.beans.OcerachFilterResponse;
import com.bralario.global.Utility;
import com.bralario.objects.SharkInfoObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Access layer whose methods all work on the shared static handle; instance methods that are
 * synchronized lock this instance, while the static synchronized ones lock the class, so the two
 * kinds do not exclude each other.
 */
public class SharkDataBaseAccessLayer {

	/**
	 * Shared by every instance and by the static methods; it stays null until open() is called, so
	 * any earlier query throws a NullPointerException.
	 */
	private static SQLiteDatabase database;

	/**
	 * Reassigned by each constructor call to the helper's single instance, which isNewest and
	 * open() use to reopen the handle.
	 */
	private static SharkDatabaseHelper dbHelper;

	/**
	 * Only fetches the helper; no database connection exists until open() runs.
	 */
	public SharkDataBaseAccessLayer(Context context) {
		dbHelper = SharkDatabaseHelper.getInstance(context);
	}

	/**
	 * Reuses the existing handle while it is still open, so repeated calls are cheap; after
	 * close() the next call obtains a fresh writable handle.
	 */
	public void open() throws SQLException {

		if (database == null || !database.isOpen()) {
			database = dbHelper.getWritableDatabase();
		}
	}

	public SQLiteDatabase getdataBase() {
		return database;
	}

	/**
	 * This function use for close database.
	 */
	public void close() {
		// Closes the handle that all instances share, so other users of this class need open()
		// again before their next query.
		database.close();
	}

	/**
	 * This function is used for insert the New shark.
	 * @param shark
	 *            the shark whose tag id and tag date are stored
	 * @return the row id, or -1 on failure
	 */
	public synchronized long insertNewShark(OcerachFilterResponse shark) {

		ContentValues values = new ContentValues();

		values.put("ZTAGIDNUMBER", shark.getTagIdNumber());
		values.put("ZTAGDATE", shark.getTagDate());

		// The try block turns any insert failure, such as a constraint violation, into -1, the
		// same value that insert returns on failure, so callers test the result instead of
		// catching.
		long insertOrThrow;
		try {
			insertOrThrow = database.insertOrThrow("NewShark", null, values);
		} catch (Exception exp) {
			insertOrThrow = -1;
			exp.printStackTrace();
		}

		return insertOrThrow;
	}

	/**
	 * Sets the viewed flag to 1, which makes isNewest false for this tag and lowers the count from
	 * getNumberOfNewSharks; a tag with no NewShark row updates nothing.
	 */
	public synchronized void markAsViewed(String tag_id) {
		ContentValues values = new ContentValues();
		values.put("is_shark_viewed", 1);
		database.update("NewShark", values, "ZTAGIDNUMBER" + "=?",
				new String[] { String.valueOf(tag_id) });

	}

	/**
	 * Deletes the sharks with the given tag ids together with their pings,
	 * images and videos.
	 */
	public synchronized void deleteNewest(JSONArray deletedSharksArray) {
		// Each array element must be a tag id string; the NewShark rows for these tags are not
		// touched here and are removed separately by deleteNewBulk.
		System.out.println("Deleted Sharks Array : -" + deletedSharksArray.toString());
		for (int i = 0; i < deletedSharksArray.length(); i++) {
			// Resolves the tag id to the shark's row id, because the dependent tables reference
			// sharks by ZSHARKID rather than by tag.
			SharkInfoObject infoObject = getsharkDetailByTagId((String) deletedSharksArray.opt(i));
			if (infoObject != null) {
				String[] sharkIdArgs = new String[] { String.valueOf(infoObject.getId()) };
				// Pings, images and videos are deleted only when the shark row itself was removed,
				// so an unknown or already deleted shark leaves the other tables untouched.
				if (database.delete("ZSHARK", "ZSHARKID"
						+ " IN (?)", sharkIdArgs) > 0) {
					System.out.println("Shark Deleted : - " + infoObject.getName());
					database.delete("ZPING", "ZSHARK"
							+ " IN (?)", sharkIdArgs);
					database.delete("ZIMAGE", "ZSHARK" + " IN (?)",
							sharkIdArgs);
					database.delete(
							"ZVIDEO",
							"ZSHARK" + " IN (?)", sharkIdArgs);
				}

			}
		}

	}

	/**
	 * update the delete list from NewShark table.
	 */
	public synchronized int deleteNewBulk(String sharkIdTodelete) {
		// The argument is pasted into the IN list as SQL text, so it must already be a
		// comma-separated list of quoted values such as the one deleteValuesQuery builds; the
		// return value is the number of rows removed.
		return database.delete("NewShark", "ZTAGIDNUMBER"
				+ " IN (" + sharkIdTodelete + ") ", null);
	}

	/**
	 * Tells whether the shark with the given tag id is new and not yet viewed.
	 *
	 * @param sharkTagId
	 * @return
	 */
	public boolean isNewest(String sharkTagId) {
		// Holds the number of matching unviewed rows; it stays 0 when the query throws, because
		// that exception is swallowed and the method then answers false.
		int flg = 0;
		// Reopens the handle if close() was called, so this check still works after the shared
		// connection has been closed.
		if (!database.isOpen()) {
			database = dbHelper.getWritableDatabase();
		}
		Cursor cr = null;
		try {
			cr = database.query("NewShark", null, "ZTAGIDNUMBER"
					+ "=? AND is_shark_viewed =0",
					new String[] { String.valueOf(sharkTagId) }, null,
					null, null);
			if (cr != null) {
				if (cr.moveToFirst()) {
					// Any count above zero means at least one unviewed NewShark row carries this
					// tag, for example a count of 2 for duplicate inserts still yields true.
					flg = cr.getCount();
				}
			}
		} catch (Exception e) {

		} finally {
			try {
				cr.close();
			} catch (Exception exp) {
			}
		}
		if (flg > 0) {
			return true;
		} else {
			return false;
		}
	}

	public int getNumberOfNewSharks() {
		// Counts every NewShark row still flagged 0; moveToFirst fails on an empty result, which
		// leaves the count at 0.
		Cursor cr = database.query("NewShark", null, " is_shark_viewed =0",
				null, null, null, null);
		int numberOfNewShark = 0;

		if (cr != null) {
			if (cr.moveToFirst()) {

				numberOfNewShark = cr.getCount();

			}

		}
		if (cr != null) 
			cr.close();

		return numberOfNewShark;
	}

	/**
	 * This method uses to get the latest ping number from shark data base.
	 */
	public synchronized long getsharkLatestPing(int sharkId) {
		Cursor mCursor = null;
		long latestPing = 0;
		try {
			// SQLiteDatabase.query builds SELECT * FROM followed by this table string, so the
			// WHERE clause travels inside the table name and the selection arguments stay null.
			String QUERY = " ZSHARK WHERE ZSHARKID=" + sharkId;
			mCursor = database.query(QUERY, null, null, null, null, null, null);

			if (mCursor != null) {
				if (mCursor.getCount() > 0) {
					mCursor.moveToFirst();

					while (!mCursor.isAfterLast()) {
						String latestping = mCursor.getString(mCursor
								.getColumnIndex("ZLATESTPING"));
						// Null and "0" both mean no ping and leave the result at 0; with several
						// rows the last usable value wins, so rows "1500" then "0" return 1500.
						if (latestping != null &&!latestping.equals("0")) {
							latestPing = Long.parseLong(latestping);
						}
						mCursor.moveToNext();
					}
				}
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		} finally {
			try {
				mCursor.close();
			} catch (Exception exp) {
			}
		}

		return latestPing;
	}

	/**
	 * This method uses to get the Shark information for a particular shark Id.
	 */
	public synchronized SharkInfoObject getsharkDetail(int sharkId,
			Context cont) {
		Cursor mCursor = null;

		SharkInfoObject mSharkInfoObject = null;
		try {
			// Uses the same table-string WHERE trick as getsharkLatestPing to select the shark by
			// its numeric id.
			String QUERY = " ZSHARK WHERE ZSHARKID=" + sharkId;

			mCursor = database.query(QUERY, null, null, null, null, null, null);

			if (mCursor != null) {
				if (mCursor.getCount() > 0) {

					mCursor.moveToFirst();
					while (!mCursor.isAfterLast()) {
						// A new object is built per row, so if several rows share the id, the last
						// one is returned; the result is null when there is no row or an exception
						// occurs.
						mSharkInfoObject = new SharkInfoObject();

						mSharkInfoObject
								.setDescription(mCursor.getString(mCursor
										.getColumnIndex("ZSHARKDESCRIPTION")));

						mSharkInfoObject.setGender(mCursor.getString(mCursor
								.getColumnIndex("ZGENDER")));
						mSharkInfoObject.setId(mCursor.getString(mCursor
								.getColumnIndex("ZSHARKID")));

						mSharkInfoObject.setLength(mCursor.getString(mCursor
								.getColumnIndex("ZLENGTH")));

						mSharkInfoObject.setName(mCursor.getString(mCursor
								.getColumnIndex("ZNAME")));
						mSharkInfoObject.setSpecies(mCursor.getString(mCursor
								.getColumnIndex("ZSPECIES")));

						mSharkInfoObject
								.setStageOfLife(mCursor.getString(mCursor
										.getColumnIndex("ZSTAGEOFLIFE")));
						mSharkInfoObject.setTagDate(mCursor.getString(mCursor
								.getColumnIndex("ZTAGDATE")));

						mSharkInfoObject.setTagIdNumber(mCursor
								.getString(mCursor
										.getColumnIndex("ZTAGIDNUMBER")));

						mSharkInfoObject
								.setTagLocation(mCursor.getString(mCursor
										.getColumnIndex("ZTAGLOCATION")));
						mSharkInfoObject.setWeight(mCursor.getString(mCursor
								.getColumnIndex("ZWEIGHT")));

						
						mSharkInfoObject.setZping(mCursor.getString(mCursor
								.getColumnIndex("ZPING")));
				
						mSharkInfoObject.setProfile_url(mCursor.getString(mCursor
								.getColumnIndex("Z_PROFILE")));

						// The latest ping is the newest ZDATETIME from the ping table rather than
						// this row's ZLATESTPING column; Java monitors are reentrant, so calling
						// this synchronized method while already holding the lock does not block.
						mSharkInfoObject.setLatestPing(getSharkPings(sharkId,
								cont));

						mCursor.moveToNext();
					}

				}
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		} finally {
			try {
				mCursor.close();
			} catch (Exception exp) {
			}
		}

		return mSharkInfoObject;
	}

	/**
	 * Gets the id, tag id and name of the shark with the given tag id.
	 */
	public synchronized SharkInfoObject getsharkDetailByTagId(String sharkTagId) {
		Cursor mCursor = null;
		SharkInfoObject mSharkInfoObject = null;
		try {
			// Fills only the id, tag id and name, which is all deleteNewest needs; it returns null
			// when the tag is unknown or the query fails.
			mCursor = database.query("ZSHARK", null, "ZTAGIDNUMBER=?",
					new String[] { String.valueOf(sharkTagId) }, null, null, null);
			if (mCursor != null) {
				if (mCursor.getCount() > 0) {
					mCursor.moveToFirst();
					while (!mCursor.isAfterLast()) {
						mSharkInfoObject = new SharkInfoObject();

						mSharkInfoObject.setId(mCursor.getString(mCursor
								.getColumnIndex("ZSHARKID")));

						mSharkInfoObject
								.setTagIdNumber(mCursor.getString(mCursor
										.getColumnIndex("ZTAGIDNUMBER")));

						mSharkInfoObject.setName(mCursor.getString(mCursor
								.getColumnIndex("ZNAME")));
						mCursor.moveToNext();
					}

				}
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		} finally {
			try {
				mCursor.close();
			} catch (Exception exp) {
			}
		}

		return mSharkInfoObject;
	}

	public synchronized String getSharkPings(int sharkId, Context cont) {
		String pingTimeStamp = "";
		Cursor lCursor = null;
		getdataBase();
		// The max() aggregate without GROUP BY always returns exactly one row, so the empty-string
		// default survives only if no cursor row comes back; for a shark with no pings that row's
		// value is SQL NULL.
		lCursor = SharkDataBaseAccessLayer.database.rawQuery(
				"SELECT max( ZDATETIME ) as maxvalue FROM ZPING WHERE ZSHARK="
						+ sharkId, null);
		if (lCursor != null) {
			if (lCursor.getCount() > 0) {
				lCursor.moveToFirst();
				while (!lCursor.isAfterLast()) {
					pingTimeStamp = lCursor.getString(lCursor
							.getColumnIndex("maxvalue"));
					lCursor.moveToNext();
				}
			}
		}
		if (lCursor != null)
			lCursor.close();
		return pingTimeStamp;
	}

	/**
	 * This method uses to get the Shark ID for the given tag id.
	 */
	public String getsharkID(String sharkTagId, Context cont) {

		// Returns the ZSHARKID of the last row matching the tag, or null when none matches; the
		// context argument is not used by the lookup.
		Cursor mCursor = database.query("ZSHARK", null, "ZTAGIDNUMBER =?",
				new String[] { String.valueOf(sharkTagId) }, null, null, null);

		String sharkId = null;
		if (mCursor != null) {
			if (mCursor.getCount() > 0) {
				mCursor.moveToFirst();

				while (!mCursor.isAfterLast()) {
					sharkId = mCursor.getString(mCursor
							.getColumnIndex("ZSHARKID"));
					mCursor.moveToNext();
				}
			}
		}

		if (mCursor != null)
			mCursor.close();

		return sharkId;
	}

	/**
	 * Uses to write the shark data in database ZSHARK Table.
	 */

	public void insertValuesZ_Shark(OcerachFilterResponse[] ocerachFilterResponse) {
		synchronized (this) {
			// One transaction covers the whole batch: any exception skips
			// setTransactionSuccessful, so endTransaction in the finally block rolls back every
			// shark written so far.
			database.beginTransaction();
			try {
				for (int i = 0; i < ocerachFilterResponse.length; i++) {
					ContentValues cv = new ContentValues();
					// Both start at 0 so a missing latest ping or ping time still lets the
					// comparison below run; a non-numeric latest ping makes parseLong throw and
					// rolls back the batch.
					Long latestPing = 0L, ZPing = 0L;

					
					if (ocerachFilterResponse[i].getId() != null) {
						cv.put("ZSHARKID", ocerachFilterResponse[i].getId().toString().trim());
					}
					
					/**
					 * ADDING ICONS TO DATA BASE
					 */
					if (ocerachFilterResponse[i].getSpecies_icons() != null) {
						if (ocerachFilterResponse[i].getSpecies_icons().getMobile() != null) {
							if(ocerachFilterResponse[i].getSpecies_icons().getMobile().getBlue() != null)
							{
								cv.put("ZSHARK_BLUE_ICON",ocerachFilterResponse[i].getSpecies_icons().getMobile().getBlue().trim());
							}
							if(ocerachFilterResponse[i].getSpecies_icons().getMobile().getRed() != null)
							{
								cv.put("ZSHARK_ORANGE_ICON",ocerachFilterResponse[i].getSpecies_icons().getMobile().getRed().trim());
							}
						}
					}

					if (ocerachFilterResponse[i].getTagIdNumber() != null) {
					
						cv.put("ZTAGIDNUMBER", ocerachFilterResponse[i]
								.getTagIdNumber().toString().trim());

					}

					// The numeric form is kept only for the comparison with ZPing below, while the
					// column itself stores the trimmed text.
					if (ocerachFilterResponse[i].getLatestPing() != null) {
						String strLatestPing= ocerachFilterResponse[i].getLatestPing().toString().trim();
						if(strLatestPing != null && !strLatestPing.isEmpty())
						{
							latestPing = Long.parseLong(strLatestPing);
						}
						cv.put("ZLATESTPING", ocerachFilterResponse[i].getLatestPing().toString().trim());
					}

					if (ocerachFilterResponse[i].getTagDate() != null) {
						cv.put("ZTAGDATE", ocerachFilterResponse[i].getTagDate());

					}
					if (ocerachFilterResponse[i].getGender() != null) {
						cv.put("ZGENDER", ocerachFilterResponse[i].getGender()
								.toString().trim());

					}
					if (ocerachFilterResponse[i].getLength() != null) {
						cv.put("ZLENGTH", ocerachFilterResponse[i].getLength()
								.toString().trim());

					}
					if (ocerachFilterResponse[i].getName() != null) {
						cv.put("ZNAME", ocerachFilterResponse[i].getName()
								.toString().trim());

					}
					if (ocerachFilterResponse[i].getDescription() != null) {
						cv.put("ZSHARKDESCRIPTION", ocerachFilterResponse[i]
								.getDescription().toString().trim());

					}

					if (ocerachFilterResponse[i].getSpecies() != null) {
						cv.put("ZSPECIES", ocerachFilterResponse[i].getSpecies()
								.toString().trim());
					}
					if (ocerachFilterResponse[i].getProfile_url() != null) {
						cv.put("Z_PROFILE", ocerachFilterResponse[i].getProfile_url()
								.toString().trim());
					}
					if (ocerachFilterResponse[i].getStageOfLife() != null) {
						cv.put("ZSTAGEOFLIFE", ocerachFilterResponse[i].getStageOfLife().toString().trim());

					}
					if (ocerachFilterResponse[i].getTagLocation() != null) {
						cv.put("ZTAGLOCATION", ocerachFilterResponse[i].getTagLocation().toString().trim());

					}
					if (ocerachFilterResponse[i].getWeight() != null) {
						cv.put("ZWEIGHT", ocerachFilterResponse[i].getWeight().toString().trim());

					}

					// Each synced shark is written as selected, overwriting any earlier value of
					// ZISSELECTED in its row.
					cv.put("ZISSELECTED", 1);
					
					// The ping time is converted to epoch form by
					// Utility.createEpochTimeDiffFormat before it is compared and stored.
					if (ocerachFilterResponse[i].getZping() != null
							&& !ocerachFilterResponse[i].getZping().equals("")) {
						
						String strZPing= ocerachFilterResponse[i].getZping().toString().trim();
						if(strZPing != null && ! strZPing.isEmpty())
						{
							ZPing = Utility.createEpochTimeDiffFormat(ocerachFilterResponse[i].getZping().toLowerCase().trim());
						}
						
						// ZPING is written only when it is at least the latest ping; for example,
						// with latest 1500, a ping of 1600 is stored, while 1400 leaves the column
						// out of cv so an update keeps the existing value.
						if (ZPing >= latestPing) {
							cv.put("ZPING", ZPing);
						}
					}

					// Upsert keyed on ZSHARKID: when the update changes no row the shark is new
					// and is inserted, so resyncing the same shark never adds a duplicate.
					synchronized (SharkDataBaseAccessLayer.this) {

						// Update & Insert support.

						if (database.updateWithOnConflict("ZSHARK", cv, "ZSHARKID" +
								"=?",
								new String[] { ocerachFilterResponse[i].getId().toString().trim() },
								SQLiteDatabase.CONFLICT_REPLACE) <= 0) {
							int insertedRow = (int) database.insert("ZSHARK",
									"ZSHARKID", cv);
						}
					}
				}
				// Marking success here is what lets endTransaction commit; a failure while marking
				// is ignored, and the batch then rolls back.
				try {
					database.setTransactionSuccessful();
				} catch (Exception exp) {
				}
			} finally {
				database.endTransaction();
			}
		}
	}

	/**
	 * Uses to write the ping data in database ZPING Table.
	 */
      
    @SuppressWarnings("deprecation")
	public void insertValuesZ_ping(
    		OcerachFilterResponse[] ocerachFilterResponse)
     {
    	synchronized (this) {
    		// All pings of all sharks in the batch commit together or roll back together when
    		// anything in the loop throws.
    		database.beginTransaction();

    		try {

    			for (int i = 0; i < ocerachFilterResponse.length; i++) {
    				System.out.println("Getting Shark Data Response position :-"+i);
    				for (int j = 0; j < ocerachFilterResponse[i].getPings().size(); j++) {
    					System.out.println("Getting Shark Data Response position :-"+i+" Ping :-"+j);
    					ContentValues cv = new ContentValues();

    					if (ocerachFilterResponse[i].getPings().get(j).getId() != null) {
    						cv.put("ZPINGID",
    								ocerachFilterResponse[i].getPings().get(j)
    								.getId().toString().trim());

    					}

    					if (ocerachFilterResponse[i].getId() != null) {
    						// Links the ping to its shark id, the key that getSharkPings and
    						// deleteNewest use to find pings.
    						cv.put("ZSHARK", ocerachFilterResponse[i].getId().toString().trim());

    					}
    					if (ocerachFilterResponse[i].getPings().get(j).getTz_datetime() != null) {

    						String getEpochTime = "";

    						// The timestamp is stored as the text of its epoch value, which
    						// getSharkPings later reads back with max().
    						getEpochTime = String.valueOf(Utility.createEpochTimeDiffFormat(ocerachFilterResponse[i].getPings().get(j).getTz_datetime().toString().trim()));

    						cv.put("ZDATETIME", getEpochTime);

    					}
    					if (ocerachFilterResponse[i].getPings().get(j).getLatitude() != null) {

    						cv.put("ZLATITUDE", ocerachFilterResponse[i].getPings()
    								.get(j).getLatitude().toString().trim());

    					}
    					if (ocerachFilterResponse[i].getPings().get(j).getLongitude() != null) {

    						cv.put("ZLONGITUDE",
    								ocerachFilterResponse[i].getPings().get(j)
    								.getLongitude().toString().trim());

    					}

    					// Upsert keyed on ZPINGID: if the update changes 0 rows the ping is
    					// inserted, so a ping already stored is overwritten rather than
    					// duplicated.
    					synchronized (SharkDataBaseAccessLayer.this) {

        					// Update & Insert support.
        					
        					if (database.update("ZPING", cv, "ZPINGID"
        							+ "=?",
        							new String[] { ocerachFilterResponse[i].getPings().get(j)
        									.getId().toString().trim() }) == 0) {
        						database.insert("ZPING", "ZPINGID", cv);
        					}
    					}

    				}
    			}
    			// Any failure while marking success is ignored, in which case endTransaction rolls
    			// back the whole batch of pings.
    			try {
    				database.setTransactionSuccessful();
    			} catch (Exception exp) {
    			}
    			
    		} finally {
				database.endTransaction();
			}
    	}
	}

	/**
	 *This the method used for get the encrypt string and the path to be used for IMAGE
	 */
	public String getEncodedPath(String imagePath) {

		// Builds the WHERE clause into the table string, so imagePath is used as SQL text, and
		// stored ZHREF values carry the surrounding quotes added by insertValuesZ_Image.
		String QUERY = "ZIMAGE WHERE ZHREF=" + imagePath;

		Cursor mCursor = database.query(QUERY, null, null, null, null, null, null);

		// Returns ENCRYPTED_NAME from the last matching image row, or null when no row matches.
		String sharkIamgePath = null;
		if (mCursor != null) {
			if (mCursor.getCount() > 0) {
				mCursor.moveToFirst();

				while (!mCursor.isAfterLast()) {
					sharkIamgePath = mCursor.getString(mCursor
							.getColumnIndex("ENCRYPTED_NAME"));
					mCursor.moveToNext();
				}
			}
		}
		if (mCursor != null)
			mCursor.close();
		return sharkIamgePath;
	}

	/**
	 * Uses to write the image data in database ZIMAGE Table, then writes the
	 * videos.
	 */
	public void insertValuesZ_Image(
    		OcerachFilterResponse[] ocerachFilterResponse) {
		synchronized (this) {
			database.beginTransaction();

			try {
				// A single ContentValues is reused and cleared for each image, so no column from a
				// previous image carries over.
				ContentValues cv = new ContentValues();
				for (int i = 0; i < ocerachFilterResponse.length; i++) {

					for (int j = 0; j < ocerachFilterResponse[i].getImages()
							.size(); j++) {
						System.out.println("Shark Name :- "+ocerachFilterResponse[i].getName());
						cv.clear();
						/********* Records for Updating Db ******************/
						if (ocerachFilterResponse[i].getImages().get(j)
								.getFilename() != null) {
							String replaceSpecialChar;
							// Apostrophes are doubled and the name is wrapped in single quotes
							// before storing; for example, shark's.jpg becomes 'shark''s.jpg' in
							// ZHREF.
							if (ocerachFilterResponse[i].getImages().get(j)
									.getFilename().toString().contains("'")) {
								replaceSpecialChar = ocerachFilterResponse[i]
										.getImages().get(j).getFilename()
										.toString().replaceAll("'", "''");
								cv.put("ZHREF", "'" + replaceSpecialChar + "'");
							} else {
								replaceSpecialChar = ocerachFilterResponse[i]
										.getImages().get(j).getFilename()
										.toString();
								cv.put("ZHREF", "'" + replaceSpecialChar + "'");
							}
							System.out.println("Shark Name Image :- "+replaceSpecialChar +"'");
						}
						if (ocerachFilterResponse[i].getImages().get(j)
								.getEncrypted_name() != null) {
							cv.put("ENCRYPTED_NAME",
									"'"
											+ ocerachFilterResponse[i]
													.getImages().get(j)
													.getEncrypted_name()
													.toString() + "'");

						}
						// Every image row is tied to its shark id, which deleteNewest uses to
						// remove the images.
						cv.put("ZSHARK",
								ocerachFilterResponse[i].getId().toString()
										.trim());

						if (ocerachFilterResponse[i].getImages().get(j)
								.getId() != null) {
							cv.put("ZIMAGE_ID", ocerachFilterResponse[i]
									.getImages().get(j).getId());
						
						}

						// Images without a filename are built but never written, because the
						// filename is the upsert key.
						if (ocerachFilterResponse[i].getImages().get(j)
								.getFilename() != null) {

							synchronized (SharkDataBaseAccessLayer.this) {

								// Update & Insert support.
								if (ocerachFilterResponse[i].getImages().get(j).getFilename() != null) {
									String replaceSpecialChar;
									if (ocerachFilterResponse[i].getImages().get(j).getFilename().toString().contains("'"))
									{
										replaceSpecialChar = ocerachFilterResponse[i]
												.getImages().get(j).getFilename()
												.toString().replaceAll("'", "''");
										// The match value is rebuilt in the same doubled and
										// quoted form that was stored, so a resynced image updates
										// its existing row; when 0 rows change, a new row is
										// inserted.
										if (database.updateWithOnConflict(
												"ZIMAGE",
												cv,
												"ZHREF" + "=?",
												new String[] { "'" + replaceSpecialChar + "'" },
														SQLiteDatabase.CONFLICT_REPLACE) <= 0) {
											int insertedRow = (int) database
													.insert("ZIMAGE", "ZHREF", cv);
										}

									} else {
										replaceSpecialChar =  ocerachFilterResponse[i]
												.getImages().get(j).getFilename()
												.toString();
										if (database.updateWithOnConflict(
												"ZIMAGE",
												cv,
												"ZHREF" + "=?",
												new String[] { "'" + replaceSpecialChar + "'" },
														SQLiteDatabase.CONFLICT_REPLACE) <= 0) {
											int insertedRow = (int) database
													.insert("ZIMAGE", "ZHREF", cv);
										}
									}

								}
							}

						}
					}

				}

				try {
					database.setTransactionSuccessful();
				} catch (Exception exp) {
				}
			} finally {
				database.endTransaction();
			}
			// Videos are written in their own transaction only after the image transaction has
			// ended, so committed images stay even if the video write fails.
			insertValuesZ_Video(ocerachFilterResponse);

		}
	}

	/**
	 * Uses to write the video data in database ZVIDEO Table.
	 */
public void insertValuesZ_Video(
    		OcerachFilterResponse[] ocerachFilterResponse) {
	synchronized (this) {
		database.beginTransaction();
		try {
			// Unlike the image loop, this ContentValues is never cleared; each video overwrites
			// ZVHREF and ZSHARK, which are the only columns it sets.
			ContentValues cv = new ContentValues();
			for (int i = 0; i < ocerachFilterResponse.length; i++) {

				for (int j = 0; j < ocerachFilterResponse[i].getVideos()
						.size(); j++) {

					if (ocerachFilterResponse[i].getVideos().get(j) != null) 
					{
					// Like image filenames, URLs have their apostrophes doubled and are wrapped in
					// single quotes before storing.
					if (ocerachFilterResponse[i].getVideos().get(j).getUrl().contains("'")) 
						{
							// Escape apostrophes in the url
							String replaceSpecialChar = ocerachFilterResponse[i].getVideos().get(j)
									.getUrl().replaceAll("'", "''");
							cv.put("ZVHREF", "'" + replaceSpecialChar + "'");
						}
					else{cv.put("ZVHREF","'" +ocerachFilterResponse[i].getVideos().get(j).getUrl() +"'");}
					}
					

					cv.put("ZSHARK",ocerachFilterResponse[i].getId().toString().trim());

					if (ocerachFilterResponse[i].getVideos().get(j) != null)
					{
						// Upsert keyed on the quoted URL, built the same way as the stored value:
						// an update that changes no row falls through to an insert.
						synchronized (SharkDataBaseAccessLayer.this) {

							// Update & Insert support.
							if (ocerachFilterResponse[i].getVideos().get(j) != null) {
								if (ocerachFilterResponse[i].getVideos().get(j).getUrl()
										.contains("'")) {
									String replaceSpecialChar = ocerachFilterResponse[i]
											.getVideos().get(j).getUrl()
											.replaceAll("'", "''");
									if (database.update(
											"ZVIDEO",
											cv,
											"ZVHREF" + "=?",
											new String[] { "'" + replaceSpecialChar + "'" }) <= 0) {
										database.insert(
												"ZVIDEO", "ZVHREF", cv);
									}
								} else {
									if (database.update("ZVIDEO", cv, "ZVHREF"
											+ "=?",
											new String[] { "'" + ocerachFilterResponse[i]
													.getVideos().get(j).getUrl() + "'" }) <= 0) {
										database.insert(
												"ZVIDEO", "ZVHREF", cv);
									}
								}
								
							}

						}
					}

				}

			}

			// A failure while marking success is ignored, and the video batch then rolls back when
			// endTransaction runs.
			try {
				database.setTransactionSuccessful();
			} catch (Exception exp) {
			}

		} finally {
			database.endTransaction();
		}
	}
}

	/**
	 * Uses to write the Timestamp in database table.
	 */
	public void insertValuesTimeStamp(SQLiteDatabase db, long serverTimeStamp) {
		// Writes through the database passed in rather than the shared handle, so it can be called
		// before open(); each call appends a new timestamp row.
		DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, "ZTIMESTAMP");
		final int ZLASTTIMESTAMP = ih.getColumnIndex("ZLASTTIMESTAMP");

		// InsertHelper needs prepareForInsert, then bind, then execute, in that order, for every
		// row it inserts.
		ih.prepareForInsert();
		ih.bind(ZLASTTIMESTAMP, serverTimeStamp);
		ih.execute();

	}

	/**
	 * Uses to update the isselected column in shark table for true or false.
	 */
	public synchronized void updateSharkTableISelected(String isSelectedChangeQuery) {

		// Runs the caller's complete SQL statement exactly as given, so the caller builds the
		// whole statement.
		database.execSQL(isSelectedChangeQuery);

	}

	/**
	 *This the uses to get timestamp from database and set to string
	 */
	public String getLastTimeStamp(Context ctxt) {
		String lastTimeStamp = null;
		String QUERY = "ZTIMESTAMP";

		Cursor mCursor = null;

		// Reads every timestamp row and takes the last one the cursor returns; it returns null
		// when the table is empty.
		mCursor = database.query(QUERY, null, null, null, null, null, null);

		if (mCursor != null) {
			if (mCursor.getCount() > 0) {
				mCursor.moveToLast();

				lastTimeStamp = mCursor
						.getString(mCursor
								.getColumnIndex("ZLASTTIMESTAMP"));

			} else {
				System.out.println("no data in mCursor");
			}
		} else {
			System.out.println("mCursor null");
		}

		if (mCursor != null)
			mCursor.close();

		return lastTimeStamp;
	}

	/**
	 * Builds a comma separated list of quoted ids from the json array.
	 * @param mJSONArray
	 * @return
	 */
	public static String deleteValuesQuery(JSONArray mJSONArray) {
		// Builds the IN-list text for deleteNewBulk; sqlEscapeString wraps each id in quotes and
		// doubles apostrophes, so ["a","b's"] becomes 'a','b''s', and a missing element becomes
		// '0'.
		String idTodelte = null;
		for (int i = 0; i < mJSONArray.length(); i++) {
			if (i != 0) {
				idTodelte = idTodelte
						+ DatabaseUtils.sqlEscapeString(mJSONArray.optString(i, "0"));
			} else {
				idTodelte = DatabaseUtils.sqlEscapeString(mJSONArray.optString(i, "0"));
			}

			// A comma goes after every id except the last; an empty array skips the loop and
			// returns null.
			if (i != mJSONArray.length() - 1) {
				idTodelte = idTodelte + ",";
			}

		}
		return idTodelte;
	}

	/**
	 * Replaces the SELECTED_SHARKS table with the values from the array list
	 * @param sharkInfoObjects
	 */
	public static void insertIntoSelectedSharkFromSettingsTab(
			ArrayList<SharkInfoObject> sharkInfoObjects) {
		// Static but uses the shared handle, so an instance must have called open() first; the
		// delete and all inserts commit together.
		database.beginTransaction();
		try {
			// Clearing the table first makes it hold exactly the list passed in; an empty list
			// leaves it empty.
			database.execSQL("delete from SELECTED_SHARKS");
			for (int i = 0; i < sharkInfoObjects.size(); i++) {
				ContentValues values = new ContentValues();

				values.put("ZSHARKID", sharkInfoObjects.get(i).getId());

				values.put("ZISSELECTED", sharkInfoObjects.get(i)
						.getIsSelected());

				// A failed insert is only logged, so one bad row does not roll back the rest; a
				// failure in the delete is caught outside, skipping setTransactionSuccessful so
				// everything rolls back.
				try {
					database.insertOrThrow("SELECTED_SHARKS", null, values);
				} catch (Exception exp) {
					exp.printStackTrace();
				}
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}
	
	/**
	 * Stores the icons of a species from the species json object
	 * 
	 */
	public static synchronized void insertSpecies(JSONObject innerObject, String key) {

		try 
		{
			// A missing colour is stored as an empty string rather than null.
			String blueIcon = innerObject.optString("blue", "");
			String redIcon = innerObject.optString("red", "");

			ContentValues values = new ContentValues();
			values.put("specie_name", key);
			values.put("blue_icon", blueIcon);
			values.put("red_icon", redIcon);
			
			try {
				// Upsert keyed on the species name: an existing species gets new icons, and an
				// unknown one is inserted.
				int rowsUpdated = database.update("ZSPECIES", values, "specie_name = ?", new String[] { String.valueOf(key) });
				
				if(rowsUpdated == 0){
					database.insertOrThrow("ZSPECIES", null, values);
				}
				System.out.println("Specie Added :-"+key);
				
			} catch (Exception exp) {
				System.out.println("Specie Added Exception 1");
				exp.printStackTrace();
			}
		}
		catch(Exception e){
			System.out.println("Specie Added Exception 2");
			e.printStackTrace();
		}
		
	}
	
	/**
	 * GETTING THE IMAGES FROM THE DATABASE
	 * 
	 * @param key
	 * @param whichColor
	 * @return
	 */
	public static String getSpecieImage(String key, String whichColor) {
		Cursor mCursor = null;
		String imageUrl = null;
		try {
			// The LIKE pattern matches any species name that contains the key, so Tiger finds
			// Tiger Shark, and only the first matching row is used; % or _ inside the key act as
			// wildcards.
			mCursor = database.rawQuery(
					"SELECT * FROM ZSPECIES where specie_name like ?",
					new String[] { "%" + key + "%" });
			if (mCursor != null) {
				if (mCursor.moveToFirst()) {
					// Only the exact string Orange selects red_icon; every other value, including
					// orange, returns blue_icon, and a null colour throws, which is caught and
					// yields null.
					if (whichColor.equals("Orange")) {
						imageUrl = mCursor
								.getString(mCursor
										.getColumnIndex("red_icon"));
					} else {
						imageUrl = mCursor.getString(mCursor
								.getColumnIndex("blue_icon"));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				mCursor.close();
			} catch (Exception exp) {
			}
		}
		return imageUrl;
	}
}
