/*
 * Background service that fetches the shark feed once per start, reads its deletions.sharks list
 * and removes those sharks from the local database. onStartCommand fixes the URL and posts to a
 * Handler, which launches MapAsyncTask. doInBackground does the network call, parsing and deletion
 * off the main thread. onPostExecute then raises Constants.launchedFromSettingTab and stops the
 * service. The url and deletedSharksArray fields carry state between onStartCommand and the task.
 */
package com.bralario.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.bralario.database.SharkDataBaseAccessLayer;
import com.bralario.global.Constants;
import com.bralario.global.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharkDeleteService extends Service {

	public static final String TAG = "SharkDeleteServiceTag";
	SharkDataBaseAccessLayer mSharkDatabaseAccessLayer;
	String url;
	JSONArray deletedSharksArray;
	class MapAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			JSONObject mJSONObject = null;
			JSONArray mJSONArray = null;
			long timeStamp = 0;

			System.out.println("Getting Shark Data Deletion before service");

			// A null result leaves mJSONArray null, so no database work happens in this pass.
			mJSONObject = ServiceResponse.serverResponse(url);

			System.out.println("Getting Shark Data Deletion after service");
			if (mJSONObject != null) {
				try {
					// A feed without a sharks array throws here and leaves mJSONArray null, so the
					// deletion step below is skipped even when the feed lists deletions.
					mJSONArray = mJSONObject.getJSONArray("sharks");

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			try {
				// The timestamp is read only for logging; this service does not store it.
				if (mJSONObject != null)
					timeStamp = mJSONObject.getLong("timestamp");
				System.out.println("timestamp = " + timeStamp);

			} catch (JSONException e) {
				e.printStackTrace();
				System.out.println("Getting Shark Data exception 1");
			}

			try {
				if (mJSONArray != null) {
					mSharkDatabaseAccessLayer = new SharkDataBaseAccessLayer(
							getApplicationContext());
					mSharkDatabaseAccessLayer.open();
					// optJSONObject and optJSONArray return null rather than throwing, so a feed
					// with no deletions leaves the database untouched but still reaches the copy
					// below.
					JSONObject deletions = mJSONObject.optJSONObject("deletions");
					deletedSharksArray = deletions != null ? deletions.optJSONArray("sharks") : null;
					System.out.println("Getting Shark Data Deletion Start");
					
					if (deletedSharksArray != null && deletedSharksArray.length() > 0)
						mSharkDatabaseAccessLayer
						.deleteNewest(deletedSharksArray);
					
					System.out.println("Getting Shark Data Deletion Success");	
					// Runs on every pass that had a sharks array, whether or not anything was
					// deleted.
					Utility.copyDbToSdcard();	
				}

			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("Getting Shark Data Deletion exception");
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Constants.launchedFromSettingTab = true;
			
			// Stops the service on the main thread once the background work ends; with
			// START_NOT_STICKY the system will not restart it if killed.
			stopSelf();
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		System.out.println("Getting Shark Delete Data");
		// The URL is fixed here rather than read from the intent, unlike SharkDetailService.
		url = "http://www.shark-tracker.example/tracker/api/sharks/?version=2&timestamp=";
		Handler mHandler = new Handler();
		mHandler.post(new Runnable() {
           @Override
           public void run() {
        	   MapAsyncTask mapAsyncTask = new MapAsyncTask();
		          // On Honeycomb and later, THREAD_POOL_EXECUTOR lets this task run alongside
		          // other AsyncTasks instead of queuing behind them on the serial default
		          // executor.
		          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		   			mapAsyncTask.executeOnExecutor(
		   					AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
		   		else
		   			mapAsyncTask.execute((Void) null);
        	      
           }
		});
		
		return Service.START_NOT_STICKY;
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
	}
}
