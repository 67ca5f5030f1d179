/*
 * When the process starts, this class creates or opens the bundled shark database and opens one
 * access layer that the later methods share. It then writes default filter settings to shared
 * preferences and registers the device with GCM, and with the app server when that is still
 * needed. Push handling calls getSharksyncTask, which stores the push fields and runs a
 * PushAsyncTask. That task downloads shark data, inserts sharks, images and pings, applies server
 * deletions, copies the database, and finally posts a notification for the pushed shark. The class
 * also keeps the tab host and forwards Instagram lists to a registered gallery.
 */
package com.bralario.activities;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.widget.TabHost;

import com.google.android.gcm.GCMRegistrar;
import com.bralario.Instagram.ImageGallery;
import com.bralario.Instagram.Instagram;
import com.bralario.beans.OcerachFilterResponse;
import com.bralario.database.SharkDataBaseAccessLayer;
import com.bralario.database.SharkDatabaseHelper;
import com.bralario.global.Constants;
import com.bralario.global.Utility;
import com.bralario.objects.SharkInfoObject;
import com.bralario.push.ServerUtilities;
import com.bralario.service.ServiceResponse;
import com.bralario.service.SharkDetailService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Application class: sets up the database, the default settings and the GCM
 * registration, and handles shark updates triggered by push messages.
 *
 *
 */
public class bralarioApplication extends Application {
	/**
	 * The tab host stays null until setBralarioTabHost is called; other screens reach it through
	 * the application object.
	 */
	TabHost bralarioTabHost;
	public TabHost getBralarioTabHost() {
		return bralarioTabHost;
	}

	public void setBralarioTabHost(TabHost bralarioTabHost) {
		this.bralarioTabHost = bralarioTabHost;
	}

	ImageGallery gallery;

	public interface InstagramListListener {
		public void callback(ArrayList<Instagram> instagram);

	}

	/**
	 * The list is forwarded only when a gallery was registered through setImageGallery; otherwise
	 * it is dropped.
	 */
	public void notifyinstagramList(ArrayList<Instagram> instagram) {
		if (gallery != null)
			gallery.listener.callback(instagram);
	}

	public void setImageGallery(ImageGallery imagegallery) {
		this.gallery = imagegallery;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Make sure the the configuration strings are filled in (not null)
		checkNotNull("http://www.tracker.example/tracker/api/registerDevice?", "SERVER_URL");
		checkNotNull("YOUR_GCM_SENDER_ID", "SENDER_ID");
		// The order here matters. The database must exist before accessLayer opens it, and
		// accessLayer must be open before checkFisrtStartofapp, because setSharkPreferences
		// updates tables through it.
		initDatabase(this.getApplicationContext());

		// This single access layer is shared by setSharkPreferences, generateNotification,
		// parseDeletionsValue and storeResponseInDB.
		accessLayer = new SharkDataBaseAccessLayer(this.getApplicationContext());
		accessLayer.open();
		checkFisrtStartofapp();
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);

		// An empty id means GCM has no registration for this app yet. register only starts that
		// process, and the id arrives later through GCM.
		final String regId = GCMRegistrar.getRegistrationId(this);
		if (regId.equals("")) {
			// Automatically registers application on startup.
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
		} else {
			// Device is already registered on GCM; when it is not yet known to
			// the server, register with the server off the UI thread.
			if (!GCMRegistrar.isRegisteredOnServer(this)) {
				final Context application = this;
				// The server registration is a network call, so it runs on a background thread.
				// Clearing the field afterwards drops the finished task.
				mRegisterTask = new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {

						ServerUtilities.register(application, regId);

						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						mRegisterTask = null;
					}

				};
				mRegisterTask.execute(null, null, null);
			}
		}

	}

	/**
	 * If createDataBase throws, the exception is only printed and getWritableDatabase still runs,
	 * so startup continues with whatever database the helper then opens.
	 */
	public void initDatabase(Context context) {
		SharkDatabaseHelper dbHelper = SharkDatabaseHelper
				.getInstance(context);
		try {
			dbHelper.createDataBase();
		} catch (Exception e) {
			e.printStackTrace();
		}

		dbHelper.getWritableDatabase();
	}

	/*
	 * initialize the preferences for gender, maturity and activity by calling
	 * the individual function
	 */
	public void initPreferencesForSettings() {

		setInitialPreferencesGender();
		setInitialPreferencesMaturity();
		setInitialPreferencesActivity();
	}

	/*
	 * Check whether this is first time start of app. If yes then set initial
	 * settings or fetch settings from shared preferences
	 */
	public void checkFisrtStartofapp() {

		SharedPreferences firstCheck = getApplicationContext()
				.getSharedPreferences("FirstStartUp", Context.MODE_PRIVATE);
		// A missing key reads as true, so a fresh install takes the first branch. The flag is
		// committed as false before the defaults are written.
		boolean firstTime = firstCheck.getBoolean("firstTime", true);
		if (firstTime) {
			System.out.println("first time app");

			SharedPreferences.Editor editor = firstCheck.edit();
			editor.putBoolean("firstTime", false);
			editor.commit();
			// Unlike getSaveSettings, the first start writes only the preference defaults and
			// leaves the shark tables' selection as it is.
			initPreferencesForSettings();
		} else {
			getSaveSettings();
			System.out.println("Not first time");
		}

	}

	/**
	 * If the user has not chosen to keep settings (checkboxSelection missing or false), every
	 * later start resets gender, maturity and activity to their defaults and marks every shark as
	 * selected again.
	 */
	public void getSaveSettings() {

		SharedPreferences pref = getApplicationContext()
				.getSharedPreferences("SaveSettings", Context.MODE_PRIVATE);
		boolean checkBoxSelection = pref.getBoolean("checkboxSelection", false);
		if (!checkBoxSelection) {

			setInitialPreferencesGender();

			setInitialPreferencesMaturity();

			setInitialPreferencesActivity();

			setSharkPreferences();
		}
	}

	/*
	 * initialize gender settings (Both) for first start
	 */
	public void setInitialPreferencesGender() {
		SharedPreferences pref = getApplicationContext()
				.getSharedPreferences("SettingsPreferencesGender", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("gender", "Both");
		editor.commit();

	}

	/*
	 * initialize maturity(Mature, Immature, UnDetermined) settings for first
	 * start
	 */
	public void setInitialPreferencesMaturity() {
		SharedPreferences pref = getApplicationContext()
				.getSharedPreferences("SettingsPreferencesMaturity", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("Mature", true);
		editor.putBoolean("Immature", true);
		editor.putBoolean("Undetermined", true);
		editor.commit();
	}

	/*
	 * initialize activity settings (MostRecent) for first start
	 */
	public void setInitialPreferencesActivity() {
		SharedPreferences pref = getApplicationContext()
				.getSharedPreferences("SettingsPreferencesActivity", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("activity", "MostRecent");
		editor.commit();
	}

	/**
	 * Both statements set ZISSELECTED to 1 on every row, so all sharks count as selected. This
	 * needs the accessLayer opened in onCreate.
	 */
	public void setSharkPreferences() {
		String SETTING_QUERY = "UPDATE ZSHARK SET ZISSELECTED=1";
		accessLayer.updateSharkTableISelected(SETTING_QUERY);

		String selectedsharkQuery = "UPDATE SELECTED_SHARKS SET ZISSELECTED=1";
		accessLayer.updateSharkTableISelected(selectedsharkQuery);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	String tagId;
	String message;
	Context context;
	int id;
	private AsyncTask<Void, Void, Void> mRegisterTask;
	private AsyncTask<Void, Void, Void> mSharksyncTask;
	SharkDataBaseAccessLayer accessLayer;
	/**
	 * Written by PushAsyncTask after parsing and read by storeResponseInDB; it holds the most
	 * recently parsed response.
	 */
	OcerachFilterResponse[] ocerachFilterResponse;

	/**
	 * Integer.parseInt throws NumberFormatException when "id" is missing or not numeric. id,
	 * message, tagId and context are fields; each task copies them when created, so its
	 * notification uses the values of its own call.
	 */
	public AsyncTask<Void, Void, Void> getSharksyncTask(final String baseUrl,
			Intent intent, Context context) {
		id = Integer.parseInt(intent.getStringExtra("id"));
		message = intent.getStringExtra("alert");
		tagId = intent.getStringExtra("tagIdNumber");
		this.context = context;
		// Each call replaces the field with a new task. Earlier tasks keep running, and the
		// returned task lets the caller keep its own reference.
		mSharksyncTask = new PushAsyncTask(baseUrl);
		mSharksyncTask.execute();
		return mSharksyncTask;
	}

	public void setmSharksyncTask(AsyncTask<Void, Void, Void> mSharksyncTask) {
		this.mSharksyncTask = mSharksyncTask;
	}

	/**
	 * Looks up the pushed shark by id in the local database, and posts a notification only when it
	 * is found. The shark's fields go into the intent for BralarioTabActivity. The id serves both
	 * as the PendingIntent request code and as the notification id. A second push for the same id
	 * therefore replaces the earlier notification, and FLAG_UPDATE_CURRENT refreshes its extras.
	 */
	private void generateNotification(Context context, String message, int id,
			String tagId) {
		int icon = R.drawable.bralario_icon;
		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(icon, message, when);
		String title = context.getString(R.string.app_name);

		Intent notificationIntent = new Intent(context, BralarioTabActivity.class);
		notificationIntent.putExtra("pushnotification", true);

		SharkInfoObject shark_info =  accessLayer.getsharkDetail(id, context);

		if (shark_info != null) {
			notificationIntent.putExtra("isInfoWindow", false);
			notificationIntent.putExtra("sharkId", shark_info.getId());
			notificationIntent.putExtra("sharkName", shark_info.getName());
			notificationIntent.putExtra("sharkSpecies", shark_info.getSpecies());
			notificationIntent.putExtra("sharkGender", shark_info.getGender());
			notificationIntent
			.putExtra("sharkStageOfLife", shark_info.getStageOfLife());
			notificationIntent.putExtra("sharkLength", shark_info.getLength());
			notificationIntent.putExtra("sharkWeight", shark_info.getWeight());
			notificationIntent.putExtra("sharkTagDate", shark_info.getTagDate());
			notificationIntent
			.putExtra("sharkTagID", shark_info.getTagIdNumber());
			notificationIntent.putExtra("sharkTagLocation",
					shark_info.getTagLocation());
			notificationIntent.putExtra("sharkDescription",
					shark_info.getDescription());

			// With SINGLE_TOP, an instance already on top of the task receives the intent in
			// onNewIntent instead of a new instance being created.
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, id,
					notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			notification.setLatestEventInfo(context, title, message,
					pendingIntent);
			// With auto-cancel, tapping the notification removes it.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notificationManager.notify(id, notification);
		}
	}


	class PushAsyncTask extends AsyncTask<Void, Void, Void> {

		ProgressDialog progressDialog;
		private String serverUrl;
		/**
		 * Field initializers run when the task is constructed in getSharksyncTask, before that
		 * method's next call can overwrite the outer fields.
		 */
		private final int id = bralarioApplication.this.id;
		private final String message = bralarioApplication.this.message;
		private final String tagId = bralarioApplication.this.tagId;
		private final Context context = bralarioApplication.this.context;

		public PushAsyncTask(String serverURL) {
			super();
			this.serverUrl = serverURL;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			JSONObject mJSONObject = null;
			// The isDevBuild resource chooses which ServiceResponse call fetches the same URL.
			if(getResources().getBoolean(R.bool.isDevBuild)) {
				mJSONObject = ServiceResponse.serverResponseDev(serverUrl);

			} else {
				mJSONObject = ServiceResponse.serverResponse(serverUrl);
			}

			// A null response skips parsing and deletions, but the database copy at the end still
			// runs.
			JSONArray mJSONArray = null;
			if (mJSONObject != null) {
				try {
					mJSONArray = mJSONObject.getJSONArray("sharks");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// If "timestamp" is missing, the value stays 0, and storeResponseInDB takes 0 to mean
			// no timestamp should be stored.
			long timeStamp =0;
			try{
				if(mJSONObject != null){
					timeStamp = mJSONObject.getLong("timestamp");
				}

				System.out.println("timestamp"+ timeStamp);
			}  catch (JSONException e) {
				e.printStackTrace();

			}
			if(mJSONArray != null){
				// Parsing uses its own access layer opened on the task's context, while
				// storeResponseInDB writes through the application's accessLayer.
				SharkDataBaseAccessLayer accessLayer = new SharkDataBaseAccessLayer(context);
				accessLayer.open();
				ocerachFilterResponse = Utility.parseJSONObject(mJSONArray, accessLayer);
				// The parsed array reaches storeResponseInDB through the ocerachFilterResponse
				// field, not as a parameter.
				storeResponseInDB(timeStamp);
			}
			if (mJSONObject != null){
				parseDeletionsValue(mJSONObject);
			}
			Utility.copyDbToSdcard();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// The notification is built on the UI thread only after the background writes have
			// finished, so the shark lookup can find a shark inserted by this sync.
			generateNotification(context, message, id, tagId);

		}
	}

	/**
	 * All three arrays under "deletions" are read before anything is deleted. If any one is
	 * missing, the JSONException skips every deletion, not just that kind.
	 */
	public void parseDeletionsValue(JSONObject mJSONObject){
		JSONObject jsonObject=null;
		try {
			jsonObject = mJSONObject.getJSONObject("deletions");
			JSONArray mJSONArraySharks =jsonObject.getJSONArray("sharks");
			JSONArray mJSONArrayPings =jsonObject.getJSONArray("pings");
			JSONArray mJSONArrayImages =jsonObject.getJSONArray("images");
			System.out.println("mJSONArraySharks size"+mJSONArraySharks.length());
			System.out.println("mJSONArrayPings size"+mJSONArrayPings.length());
			System.out.println("mJSONArrayImages size"+mJSONArrayImages.length());
			SQLiteDatabase db = accessLayer.getdataBase();

			if(mJSONArraySharks.length()>0){
				String sharkIdTodelete = SharkDataBaseAccessLayer.deleteValuesQuery(mJSONArraySharks);

				if(sharkIdTodelete != null ){
					

					// Each tag id is resolved to shark ids. Matching rows in ZSHARK, ZPING, ZIMAGE
					// and ZVIDEO are then deleted, and deleteNewBulk runs once with the original
					// list.
					String [] tagIds = splitIds(sharkIdTodelete);
					for(int i=0;i< tagIds.length;i++){
						String sharkId = 	accessLayer.getsharkID(tagIds[i], getApplicationContext());
						if(sharkId!=null){
							String[] sharkIdArgs = splitIds(sharkId);
							// The ids are bound as arguments, one "?" per id from inClause, so the
							// placeholder count always matches the array length.
							db.delete("ZSHARK", inClause("ZSHARKID", sharkIdArgs.length), sharkIdArgs);
							db.delete("ZPING", inClause("ZSHARK", sharkIdArgs.length), sharkIdArgs);
							db.delete("ZIMAGE", inClause("ZSHARK", sharkIdArgs.length), sharkIdArgs);
							db.delete("ZVIDEO", inClause("ZSHARK", sharkIdArgs.length), sharkIdArgs);	
						}	
					}
					int deletedCount = accessLayer.deleteNewBulk(sharkIdTodelete);
					if(deletedCount>0){
						// The flag is only ever set to true here, and only when deleteNewBulk
						// reports removed rows; nothing in this class resets it.
						Constants.IS_SHARK_FOR_DELETE = true;
					}	

				}

			}

			if(mJSONArrayPings.length()>0){
				String pingIdTodelete = SharkDataBaseAccessLayer.deleteValuesQuery(mJSONArrayPings);
				if(pingIdTodelete != null ){
					String[] pingIdArgs = splitIds(pingIdTodelete);
					db.delete("ZPING", inClause("ZPINGID", pingIdArgs.length), pingIdArgs);
					int deletedCount = accessLayer.deleteNewBulk(pingIdTodelete);
					if(deletedCount>0){
						Constants.IS_SHARK_FOR_DELETE = true;
					}
				}
			}

			if(mJSONArrayImages.length()>0){
				String imageIdTodelete =SharkDataBaseAccessLayer.deleteValuesQuery(mJSONArrayImages);
				if(imageIdTodelete != null ){
					String[] imageIdArgs = splitIds(imageIdTodelete);
					db.delete("ZIMAGE", inClause("ZIMAGE_ID", imageIdArgs.length), imageIdArgs);
					int deletedCount = accessLayer.deleteNewBulk(imageIdTodelete);
					if(deletedCount>0){
						Constants.IS_SHARK_FOR_DELETE = true;
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The ids of a list from deleteValuesQuery, out of their SQL quotes, as SharkDetailService
	 * splits them.
	 */
	private static String[] splitIds(String ids) {
		return SharkDetailService.splitIds(ids);
	}

	/**
	 * Builds a placeholder list for bound arguments. For example, inClause("ZPINGID", 3) returns
	 * "ZPINGID IN (?,?,?)".
	 */
	private static String inClause(String column, int count) {
		StringBuilder clause = new StringBuilder(column).append(" IN (");
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				clause.append(',');
			}
			clause.append('?');
		}
		return clause.append(')').toString();
	}

	/**
	 * Inserts sharks, then images, then pings. Any exception stops the remaining inserts, so the
	 * timestamp is recorded only when all three succeed and it is non-zero.
	 */
	public void storeResponseInDB(long timestamp) {
		if (ocerachFilterResponse != null) {
			int size = ocerachFilterResponse.length;
			if (size > 0) {
				try {
					// db is used only for the timestamp insert.
					SQLiteDatabase db = accessLayer.getdataBase();
					accessLayer.insertValuesZ_Shark(ocerachFilterResponse);
					accessLayer.insertValuesZ_Image(ocerachFilterResponse);
					accessLayer.insertValuesZ_ping(ocerachFilterResponse);

					if(timestamp != 0){
						accessLayer.insertValuesTimeStamp(db, timestamp);
					}

				} catch (Exception exp) {
					exp.printStackTrace();
					return;
				}
			} else {
				System.out.println("No data from server");
			}

			return;
		} else {
			System.out.println("ocerachFilterResponse is null");
			return;
		}
	}

	/**
	 * Throws NullPointerException if any of the configuration parameters has
	 * not been set (it is null).
	 */
	private void checkNotNull(Object reference, String name) {
		if (reference == null) {
			throw new NullPointerException(getString(R.string.error_config,
					name));
		}
	}
}
