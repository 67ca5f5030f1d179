/*
 * Fetches the shark species list from a web API and stores it in the local database, then hands
 * off to SharkDetailService. When the service starts, it sets the url field and posts a
 * MapAsyncTask that reads that field on a background thread. The task picks the dev or normal
 * fetch call from the isDevBuild resource and passes any non-null JSON to storeResponseInDB. It
 * then copies the database to the memory card. When the task finishes, onPostExecute sets
 * Constants.launchedFromSettingTab, starts the detail service and stops this one, so species
 * loading always comes before detail loading.
 */
package com.bralario.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.bralario.activities.R;
import com.bralario.database.SharkDataBaseAccessLayer;
import com.bralario.global.Constants;
import com.bralario.global.Utility;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SharkSpeciesService extends Service {
	String url;
	public static final String TAG = "SharkSpeciesServiceTag";
	SharkDataBaseAccessLayer mSharkDatabaseAccessLayer;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		System.out.println("Getting Shark Species");
		url = "http://www.sharktrack.example/tracker/api/species";
		Handler handler = new Handler();
		handler.post(new Runnable() {

			public void run() {
				MapAsyncTask mapAsyncTask = new MapAsyncTask();
				// From Honeycomb on, plain execute runs tasks one at a time, so the thread pool
				// executor is used there and this fetch does not wait behind other queued
				// AsyncTasks.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					mapAsyncTask.executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
				} else {
					mapAsyncTask.execute((Void[]) null);
				}
			}
		});
		// Not sticky: if the system kills the process, the service is not recreated and the
		// species-then-detail chain is not restarted.
		return Service.START_NOT_STICKY;
	}

	class MapAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			System.out.println("Getting Shark Data before service");
			JSONObject mJSONObject;

			if (getResources().getBoolean(R.bool.isDevBuild))
				mJSONObject = ServiceResponse.serverResponseDev(url);
			else
				mJSONObject = ServiceResponse.serverResponse(url);

			System.out.println("Getting Shark Data after service");

			try {

				// A null response skips the insert, but the copy below and onPostExecute still
				// run, so the detail service starts whether or not species were saved.
				if (mJSONObject != null) {
					System.out.println("Getting Shark Data insert db");
					mSharkDatabaseAccessLayer = new SharkDataBaseAccessLayer(
							getApplicationContext());
					mSharkDatabaseAccessLayer.open();
					storeResponseInDB(mJSONObject);
					System.out.println("Getting Shark Data insertion success");
				}

				// copy the database to the memory card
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

			Intent i = new Intent(getApplicationContext(),
					SharkDetailService.class);
			i.addCategory("SharkDetailServiceTag");
			startService(i);

			// The next service is started before this one stops itself.
			stopSelf();
		}

	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
	}

	/**
	 * Each top-level key whose value is an object holding a "mobile" object becomes one species
	 * row, keyed by the trimmed key; for example, {" tiger ": {"mobile": {...}}} is inserted under
	 * "tiger".
	 */
	public void storeResponseInDB(JSONObject mJSONObject) {
		System.out.println("Getting Shark Data store in db");
		if (mJSONObject != null) {
			Iterator iter = mJSONObject.keys();
			while (iter.hasNext()) {
				String key = (String) iter.next();
				JSONObject innerObject;
				try {
					// getJSONObject throws JSONException when the key or "mobile" is missing or is
					// not an object; the catch below skips only that entry, so the loop goes on
					// with the rest.
					innerObject = mJSONObject.getJSONObject(key);
					if (innerObject != null) {
						JSONObject mobileObject = innerObject
								.getJSONObject("mobile");

						if (mobileObject != null) {
							SharkDataBaseAccessLayer.insertSpecies(
									mobileObject, key.trim());
						}
					}
				} catch (JSONException e) {
				}
			}
		} else {

			System.out.println("Getting Shark Data ocerachFilterResponse is null");
		}
	}

}
