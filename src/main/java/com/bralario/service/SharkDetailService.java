/*
 * Background service that downloads the shark feed and writes its sharks, images and pings into
 * the local database. It then applies the feed's deletion lists and hands off to
 * SharkDeleteService. onStartCommand takes the URL from the intent extra or a fallback and posts
 * MapAsyncTask through a Handler. doInBackground picks the dev or normal fetch by a boolean
 * resource and parses the sharks array through Utility.parseJSONObject. It calls storeResponseInDB
 * and then parseDeletionsValue before copying the database out, and onPostExecute starts
 * SharkDeleteService and stops this service.
 */
package com.bralario.service;

import android.app.Service;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.bralario.activities.R;
import com.bralario.beans.OcerachFilterResponse;
import com.bralario.database.SharkDataBaseAccessLayer;
import com.bralario.database.SharkDatabaseHelper;
import com.bralario.global.Constants;
import com.bralario.global.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharkDetailService extends Service {

	public static final String TAG = "SharkDetailServiceTag";
	/**
	 * Created in doInBackground when a sharks array arrives; parseDeletionsValue opens its own if
	 * this is still null.
	 */
	SharkDataBaseAccessLayer mSharkDatabaseAccessLayer;
	/**
	 * Parsed sharks, assigned in doInBackground and read by storeResponseInDB, so the parse must
	 * come first.
	 */
	OcerachFilterResponse ocerachFilterResponse[];

	String url;
	
	class MapAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			JSONObject mJSONObject = null;
			JSONArray mJSONArray = null;
			long timeStamp = 0;

			System.out.println("Getting Shark Data before service");

			// isDevBuild is a boolean resource fixed at build time; it selects serverResponseDev
			// instead of serverResponse for the same url.
			if(getResources().getBoolean(R.bool.isDevBuild)) {
				mJSONObject = ServiceResponse.serverResponseDev(url);
			} else {
				mJSONObject = ServiceResponse.serverResponse(url);
			}

			System.out.println("Getting Shark Data after service");
			if (mJSONObject != null) {
				try {
					// A feed with no sharks array throws here and leaves mJSONArray null, so
					// nothing is inserted, but the deletion lists are still applied below.
					mJSONArray = mJSONObject.getJSONArray("sharks");

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			try {
				if (mJSONObject != null)
					timeStamp = mJSONObject.getLong("timestamp");
				System.out.println("timestamp = " + timeStamp);

			} catch (JSONException e) {
				e.printStackTrace();
				System.out.println("Getting Shark Data exception 1");
			}

			try {
				if (mJSONArray != null) {
					System.out.println("Getting Shark Data insert db");
					mSharkDatabaseAccessLayer = new SharkDataBaseAccessLayer(
							getApplicationContext());
					mSharkDatabaseAccessLayer.open();
					// Assigns the ocerachFilterResponse field that storeResponseInDB reads on the
					// next line.
					ocerachFilterResponse = Utility.parseJSONObject(
							mJSONArray, mSharkDatabaseAccessLayer);
					storeResponseInDB(timeStamp);
					System.out.println("Getting Shark Data insertion success");
				}
				
				// Deletions run after the inserts in the same pass, so rows inserted above can be
				// removed by this feed's deletion lists.
				if (mJSONObject != null)
					parseDeletionsValue(mJSONObject);
				
				// Reached even when the feed had no sharks, as long as nothing above threw inside
				// this block.
				Utility.copyDbToSdcard();
				
			} catch (Exception e) {
				System.out.println("Getting Shark Data exception 2");
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Constants.launchedFromSettingTab = true;
			System.out.println("Shark Data Service Completed");
			
			// Chains SharkDeleteService after this pass, tagging the intent with that service's
			// TAG as a category.
			Intent i = new Intent(getApplicationContext(), SharkDeleteService.class);
			i.addCategory(SharkDeleteService.TAG);
			startService(i);
			
			// Stops this service only after the follow-up service has been started.
			stopSelf();
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		System.out.println("Getting Shark Data");
		
		try {
			// When the intent has no extras, getExtras() returns null and this throws; the catch
			// then rebuilds Constants.SHARK_URL from Utility.getServerUrl. An empty or absent url
			// extra instead falls back to the current Constants.SHARK_URL without rebuilding it.
			url = intent.getExtras().getString("url");
			if (url == null || url.length() == 0)
				url = Constants.SHARK_URL;
		} catch (Exception e) {
			e.printStackTrace();
			Constants.SHARK_URL = Utility.getServerUrl(getApplicationContext());
			url = Constants.SHARK_URL;
		}
		
		// onStartCommand runs on the main thread, so this Handler posts to the main looper and the
		// AsyncTask is created and executed there.
		Handler mHandler = new Handler();
		mHandler.post(new Runnable() {
           @Override
           public void run() {
        	   MapAsyncTask mapAsyncTask = new MapAsyncTask();
	          // Same parallel-executor choice as in SharkDeleteService.
	          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
	   			mapAsyncTask.executeOnExecutor(
	   					AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
	   		else
	   			mapAsyncTask.execute((Void) null);
        	      
           }
		});
		
		// Not restarted by the system if killed; another pass needs a new start.
		return Service.START_NOT_STICKY;
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
	}

	/**
	 * Inserts shark, image and ping rows from ocerachFilterResponse in that order, then the
	 * timestamp; a null or empty array skips all of it.
	 */
	public void storeResponseInDB(long timestamp) {
		System.out.println("Getting Shark Data store in db");
		if (ocerachFilterResponse != null) {
			int response_length = ocerachFilterResponse.length;
			if (response_length > 0) {
				System.out.println("Getting Shark Data insertion");
				try {
					// The database handle is fetched only to pass to insertValuesTimeStamp.
					SQLiteDatabase mSqLiteDatabase = mSharkDatabaseAccessLayer
							.getdataBase(); // getting database instance
					/*
					 * insert sharks, images and pings, then store the
					 * timestamp
					 */
					mSharkDatabaseAccessLayer
							.insertValuesZ_Shark(ocerachFilterResponse);
					mSharkDatabaseAccessLayer
							.insertValuesZ_Image(ocerachFilterResponse);
					mSharkDatabaseAccessLayer
							.insertValuesZ_ping(ocerachFilterResponse);
					// A zero timestamp, meaning the feed lacked one, is not stored.
					if (timestamp != 0)
						mSharkDatabaseAccessLayer.insertValuesTimeStamp(
								mSqLiteDatabase, timestamp);
				} catch (Exception e) {
					// An exception in any insert skips the remaining inserts and the timestamp
					// write; nothing here undoes the inserts already made.
					System.out.println("Getting Shark Data insertion exception");
					e.printStackTrace();
				}
			} else {
				System.out.println("Getting Shark Data No data from server");
			}
		} else {
			System.out.println("Getting Shark Data ocerachFilterResponse is null");
		}
	}
	
	/**
	 * Reads deletions.sharks, deletions.pings and deletions.images. A missing key throws, which
	 * aborts the method before any delete and before the flags are reset.
	 */
	public void parseDeletionsValue(JSONObject mJSONObject) {
		try {
			JSONObject mDeletionObject = mJSONObject.getJSONObject("deletions");
			JSONArray mJSONArraySharks = mDeletionObject.getJSONArray("sharks");
			JSONArray mJSONArrayPings = mDeletionObject.getJSONArray("pings");
			JSONArray mJSONArrayImages = mDeletionObject.getJSONArray("images");

			System.out.println("mJSONArraySharks size"
					+ mJSONArraySharks.length());
			System.out.println("mJSONArrayPings size"
					+ mJSONArrayPings.length());

			System.out.println("mJSONArrayImages size"
					+ mJSONArrayImages.length());

			// Both flags are reset on each pass, so they report only this feed's deletions; below
			// they are raised only when a delete removed at least one row.
			Constants.IS_SHARK_FOR_DELETE = false;
			Constants.IS_PING_FOR_DELETE = false;

			// Needed when the feed had no sharks array, since doInBackground then never created
			// the access layer.
			if (mSharkDatabaseAccessLayer == null) {
				mSharkDatabaseAccessLayer = new SharkDataBaseAccessLayer(
						getApplicationContext());
				mSharkDatabaseAccessLayer.open();
			}

			SharkDatabaseHelper mDatabaseHelper = SharkDatabaseHelper
					.getInstance(getApplicationContext());
			// Deletes below go straight through this writable database with ids bound as
			// arguments, not through the access layer.
			SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
			String idsTODelete = null;
			int result = 0, netResult = 0;

			if (mJSONArraySharks.length() > 0) {
				// Builds the quoted id list from the shark entries; splitIds turns it back into
				// plain ids for binding.
				if ((idsTODelete = SharkDataBaseAccessLayer.deleteValuesQuery(
						mJSONArraySharks).trim()) != null) {

					String idsToDelete[] = splitIds(idsTODelete);

					for (int i = 0; i < idsToDelete.length; i++) {

						// look up the shark's key from its tag id, then
						// remove its rows from every table
						String idD = mSharkDatabaseAccessLayer
								.getsharkID(idsToDelete[i], getApplicationContext());
						// Skipped when the lookup returns null. A comma-separated result also
						// works: "3,8" splits to two keys and gives the clause "?,?".
						if (idD != null) {
							String[] sharkKeys = splitIds(idD);
							String inClause = placeholders(sharkKeys.length);
							// Every table is filtered by the same key set: ZSHARKID in ZSHARK and
							// the ZSHARK column in ZPING, ZIMAGE and ZVIDEO.
							db.delete("ZSHARK",
									"ZSHARKID IN (" + inClause + ")", sharkKeys);
							db.delete("ZPING", "ZSHARK IN ("
									+ inClause + ")", sharkKeys);
							db.delete("ZIMAGE", "ZSHARK IN ("
									+ inClause + ")", sharkKeys);
							db.delete("ZVIDEO", "ZSHARK IN ("
									+ inClause + ")", sharkKeys);
						}

					}
					// The whole id list also goes to deleteNewBulk after the per-shark deletes;
					// only its count, not the db.delete results above, decides whether
					// IS_SHARK_FOR_DELETE is raised.
					netResult = mSharkDatabaseAccessLayer
							.deleteNewBulk(idsTODelete);
					if (netResult > 0) {

						// here we need to unselect pings deleted by sharks
						Constants.IS_SHARK_FOR_DELETE = true;
						Log.e(" TrackerMapActivity ",
								" new sharks deleted are = " + idsTODelete);

					}

				}
			}

			// Ping ids are bound straight from the list: "'12','15'" splits to ["12","15"] and
			// deletes with ZPINGID IN (?,?).
			if (mJSONArrayPings.length() > 0) {
				if ((idsTODelete = SharkDataBaseAccessLayer
						.deleteValuesQuery(mJSONArrayPings)) != null) {
					String[] pingIds = splitIds(idsTODelete);
					result = db.delete("ZPING", "ZPINGID IN ("
							+ placeholders(pingIds.length) + ")", pingIds);

					// Only an actual row removal raises the flag; ids already absent from ZPING
					// leave it false.
					if (result > 0) {
						// here we need to unselect pings deleted by shark
						// updation
						Constants.IS_PING_FOR_DELETE = true;
						Log.e(" TrackerMapActivity  pings deleted are = ",
								idsTODelete);
					}
				}
			}

			if (mJSONArrayImages.length() > 0) {
				if ((idsTODelete = SharkDataBaseAccessLayer
						.deleteValuesQuery(mJSONArrayImages)) != null) {
					String[] imageIds = splitIds(idsTODelete);
					// Image deletions also raise IS_PING_FOR_DELETE, as there is no separate image
					// flag.
					result = db.delete("ZIMAGE", "ZIMAGE_ID IN ("
							+ placeholders(imageIds.length) + ")", imageIds);

					if (result > 0) {
						// here we need to unselect pings deleted by shark
						// updation
						Constants.IS_PING_FOR_DELETE = true;
						Log.e(" TrackerMapActivity  images deleted are = ",
								idsTODelete);
					}
				}
			}

		} catch (JSONException e) {
			// A JSON error is only printed; deletes already done stay in place.
			e.printStackTrace();
		}

	}

	/**
	 * Splits the comma-separated list of SQL-quoted ids that deleteValuesQuery builds and takes
	 * each id out of its quotes, e.g. "'4','7'" gives ["4", "7"], so that it can be bound as an
	 * argument; an empty string gives one empty id.
	 */
	public static String[] splitIds(String ids) {
		// String.split drops trailing empty pieces, so "'4'," gives just ["4"].
		String[] parts = ids.split(",");
		for (int i = 0; i < parts.length; i++) {
			parts[i] = parts[i].trim();
			// The length check keeps a lone quote from being stripped to nothing. Doubled quotes
			// inside become one, undoing SQL escaping: "'a''b'" gives "a'b".
			if (parts[i].length() > 1 && parts[i].startsWith("'") && parts[i].endsWith("'"))
				parts[i] = parts[i].substring(1, parts[i].length() - 1).replace("''", "'");
		}
		return parts;
	}

	/**
	 * Joins count question marks with commas: 3 gives "?,?,?" and 0 gives an empty string.
	 */
	private static String placeholders(int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			if (i > 0)
				sb.append(',');
			sb.append('?');
		}
		return sb.toString();
	}
	
}
