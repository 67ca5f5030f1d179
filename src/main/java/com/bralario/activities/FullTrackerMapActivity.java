/*
 * Shows sharks' tracking pings on a full-screen Google map, reading them from a local SQLite
 * database and drawing one of three things: one pin per shark, a path plus latest pin per shark,
 * or the full path of one chosen shark. onResume starts TestAsyncTask only when the static
 * RENDER_FULL_TRACKER_MAP flag is set. Its background step either loads the chosen shark's pings
 * into wherePingsArrayList or builds a filter query from three SharedPreferences files and fills
 * mSharkNPingTableJoinedList. afterGetData then picks the drawing path on the UI thread. Building
 * the settings query also sets withPathOrJustPing and pingStartTime, which drawing and the path
 * queries read afterwards, so it must run first. Every draw loop checks Constants.stopMapDraw,
 * which onPause sets.
 */
package com.bralario.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.GoogleMap.OnMarkerDragListener;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.bralario.beans.OcerachFilterResponse;
import com.bralario.database.SharkDataBaseAccessLayer;
import com.bralario.global.Constants;
import com.bralario.global.Utility;
import com.bralario.objects.SharkInfoObject;
import com.bralario.objects.SharkNPingTableJoinedObj;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;

import org.json.JSONArray;

/**
 * Full screen map: sharks are read from the db, then the pings of each shark
 * are read and map pins (and paths) are drawn for them.
 */

@SuppressLint("NewApi")
public class FullTrackerMapActivity extends FragmentActivity implements
		OnClickListener, OnMarkerClickListener, OnMarkerDragListener,
		OnInfoWindowClickListener {

	/**
	 * Opened in onCreate; its database handle is cached in db and fetched again wherever db is
	 * null.
	 */
	SharkDataBaseAccessLayer sharkDbAccessLayer;
	SQLiteDatabase db;

	private ImageView map_full;
	private ProgressBar progress;
	private GoogleMap mMap;

	View mView;

	/**
	 * Set by createQueryWithActivitySetting; true sends drawMapPins to DrawPingsWithPath (path
	 * plus latest pin per shark), false sends it to drawPings (one pin per shark).
	 */
	private boolean withPathOrJustPing;

	final int MAP_SNAPSHOT = 1;

	private Dialog dialog;
	OcerachFilterResponse[] ocerachFilterResponse;
	private SharedPreferences pref;
	/**
	 * Lower bound on ZDATETIME in epoch seconds, set by createQueryWithActivitySetting. A value of
	 * 0 means the settings query has no time bound and the path queries fall back to the past two
	 * years.
	 */
	private long pingStartTime;
	/**
	 * One row per shark from the settings query, each with a non-empty latitude and longitude;
	 * replaced by every retrieveSharkBasedOnSetting call.
	 */
	private ArrayList<SharkNPingTableJoinedObj> mSharkNPingTableJoinedList;
	/**
	 * Pings of the shark chosen in SplashActivity, oldest first; read by afterGetData,
	 * showSharkPathVisited, the camera step of the marker method and the info window handler.
	 */
	private ArrayList<SharkNPingTableJoinedObj> wherePingsArrayList;
	private Timer myTimerGlobal;
	/**
	 * Static request flag: onResume loads data only when it is true and resets it before starting,
	 * so each request yields one load.
	 */
	public static boolean RENDER_FULL_TRACKER_MAP = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// TO HIDE TITLE AND MAKE IT FULLSCREEN
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Must run before setContentView, since Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.fullmap_activity_main);
		progress = (ProgressBar) findViewById(R.id.progressbar);

		// The access layer stays open for the activity's lifetime; it supplies the database for
		// every query here and the new-shark count in afterGetData.
		sharkDbAccessLayer = new SharkDataBaseAccessLayer(this);
		sharkDbAccessLayer.open();
		if (db == null)
			this.db = sharkDbAccessLayer.getdataBase();
		initDisplay();
		// Makes the notice dialog eligible in afterGetData; the dialog's confirm button clears it
		// again.
		isDialogShown = true;
		setUpMapIfNeeded();

		// Fires only once: the task runs after 2000 ms and cancels its own timer, so the 10000 ms
		// period never repeats.
		final Timer myTimer = new Timer();
		myTimer.schedule(new TimerTask() {
			public void run() {
				UpdateGUI();
				myTimer.cancel();
			}
		}, 2000, 10000);
		// The bar stays up until a draw path hides it; onCreate itself loads nothing, that waits
		// for onResume and the render flag.
		if (!progress.isShown())
			progress.setVisibility(View.VISIBLE);
	}

	/**
	 * Runs on the Timer's thread, so the work is posted to updateHeaderImageHandler, which runs it
	 * on the thread that created the handler.
	 */
	private void UpdateGUI() {
		// USE HANDLER SINCE GIVEN CODE IS RUNNING IN TIMER THREAD
		updateHeaderImageHandler.post(myRunnable);
	}

	/**
	 * Flipped by myRunnable each time the timer fires.
	 */
	private boolean isBralarioHeaderShown = false;

	/**
	 * Created while the activity is constructed on the main thread, so it is bound to the main
	 * looper and runs posted work on the UI thread.
	 */
	final Handler updateHeaderImageHandler = new Handler();
	final Runnable myRunnable = new Runnable() {
		public void run() {
			System.out.println("inside myRunnable");

			if (isBralarioHeaderShown == true)
				isBralarioHeaderShown = false;

			else
				isBralarioHeaderShown = true;

		}
	};

	/**
	 * Initialize Display
	 */

	public void initDisplay() {

		// The expand/contract image doubles as the close control: onClick finishes the activity
		// when it is tapped.
		map_full = (ImageView) findViewById(R.id.click_image_map_full);
		map_full.setOnClickListener(this);
	

		map_full.setImageDrawable(getResources().getDrawable(
				R.drawable.img_full_map_contract));
	}

	/**-------------------------------------------------------------------------
	 * Click Listeners
	 */

	public static boolean isDialogShown = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.click_image_map_full:
			finish();
			break;

		default:
			break;
		}
	}
	/**-------------------------------------------------------------------------
	 * Parse Json As Per Bralario DATA
	 */

	public OcerachFilterResponse[] parseJSONObject(JSONArray mJSONArray) {
		// Deserializes the whole array in one call from its JSON text; the result goes back to the
		// caller and is not stored in the ocerachFilterResponse field.
		Gson gson = new Gson();
		OcerachFilterResponse[] ocerachFilterResponse = gson.fromJson(
				mJSONArray.toString(), OcerachFilterResponse[].class);

		return ocerachFilterResponse;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops every draw loop and any pending UI-thread marker post, so drawing does not go on
		// after the activity leaves the foreground.
		Constants.stopMapDraw = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared on each resume, even when no load is requested, so a new load can draw.
		Constants.stopMapDraw = false;
		if (RENDER_FULL_TRACKER_MAP) {
			RENDER_FULL_TRACKER_MAP = false;
			TestAsyncTask mapAsyncTask = new TestAsyncTask();
			// From API 11, AsyncTasks run one at a time by default; the thread-pool executor lets
			// this load run beside DrawPingsWithPath and other tasks.
			if (android.os.Build.VERSION.SDK_INT >= 11) {
				// will run this task parallel with all other Asynctasks that
				// use this method
				mapAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						(Void[]) null);
			} else {
				mapAsyncTask.execute((Void[]) null);
			}
		}
	}

	/**
	 * Loads map data off the UI thread, then hands drawing to afterGetData on the UI thread.
	 */
	class TestAsyncTask extends AsyncTask<Void, Void, Void> {

		boolean withPathOrOnlyPing;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!progress.isShown())
				progress.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// singleSharkClicked selects single-shark path mode; sharkIdForWhereHaveIbeen
				// supplies the id that is spliced into the query.
				if (SplashActivity.singleSharkClicked) {
					wherePingsArrayList = retrieveSharkPathFromPingTableForPerformance(SplashActivity.sharkIdForWhereHaveIbeen);
				} else {
					// Also sets withPathOrJustPing and pingStartTime as a side effect, which
					// drawMapPins relies on later.
					String queryBasedOnSettting = createQueryForSetting();
					System.out.println("pingStartTime queryBasedOnSettting:"
							+ queryBasedOnSettting);
					if (queryBasedOnSettting != null) {
						retrieveSharkBasedOnSetting(queryBasedOnSettting);
					}
				}

			} catch (Exception e) {
				// Failures are only printed, so onPostExecute still runs afterGetData with
				// whatever lists exist.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			afterGetData();
		}
	}

	/**
	 * @param idShark
	 * @return What It Does : This Method retrieves pings based on Sharks id
	 *         Approach : reads the pings newer than pingStartTime, or of the
	 *         past 2 years when no start time is set; for a single selected
	 *         shark with at most one ping, the past year is read instead
	 * @throws Exception
	 */

	public ArrayList<SharkNPingTableJoinedObj> retrieveSharkPathFromPingTableForPerformance(
			String idShark) throws Exception {

		ArrayList<SharkNPingTableJoinedObj> wherePingsArrayList = new ArrayList<SharkNPingTableJoinedObj>();

		String QUERY;
		if (pingStartTime != 0) {
			// The string is passed as the table argument of SQLiteDatabase.query, which prefixes
			// it with SELECT * FROM. That is why it starts with the table list and carries its own
			// WHERE and ORDER BY. idShark is concatenated straight into the SQL.
			QUERY = "  ZSHARK  sharkTable "
					+ "INNER JOIN ZPING pingTable ON sharkTable .ZSHARKID =pingTable .ZSHARK "
					+ "WHERE sharkTable .ZSHARKID=" + idShark
					+ " AND ZDATETIME >" + pingStartTime
					+ " ORDER BY pingTable .ZDATETIME ASC";

			System.out.println("PING Query FOR MAP PINS " + QUERY);
		} else {
			QUERY = "  ZSHARK  sharkTable "
					+ "INNER JOIN ZPING pingTable ON sharkTable .ZSHARKID =pingTable .ZSHARK "
					+ "WHERE sharkTable .ZSHARKID=" + idShark
					+ " AND ZDATETIME >" + getPast2YearEpochTime()
					+ " ORDER BY pingTable .ZDATETIME ASC";
			System.out.println("PING Query VISITED PATH FOR MONTH " + QUERY);
		}
		if (db == null)
			db = sharkDbAccessLayer.getdataBase();

		Cursor mCursor = db.query(QUERY, null, null, null, null, null, null);

		if (mCursor != null) {
			// In single-shark mode, a result of zero or one row is replaced by a past-year query;
			// the first cursor is closed before the second opens.
			if (SplashActivity.singleSharkClicked) {
				if (mCursor.getCount() <= 1) {
					QUERY = "  ZSHARK  sharkTable "
							+ "INNER JOIN ZPING pingTable ON sharkTable .ZSHARKID =pingTable .ZSHARK "
							+ "WHERE sharkTable .ZSHARKID=" + idShark
							+ " AND ZDATETIME >" + getPast1YearEpochTime()
							+ " ORDER BY pingTable .ZDATETIME ASC";
					System.out.println("PING Query VISITED PATH FOR YEAR "
							+ QUERY);
					mCursor.close();
					mCursor = db.query(QUERY, null, null, null, null, null,
							null);
				}

			}

			if (mCursor != null && mCursor.getCount() > 0) {
				int count = mCursor.getCount();
				wherePingsArrayList = new ArrayList<SharkNPingTableJoinedObj>();
				for (int i = 0; i < count; i++) {

					// Rows come in ascending ZDATETIME, so the list is built oldest first.
					mCursor.moveToPosition(i);

					SharkNPingTableJoinedObj mPings = new SharkNPingTableJoinedObj();
					mPings.setIdShark(mCursor.getString(mCursor
							.getColumnIndex("ZSHARKID")));
					mPings.setName(mCursor.getString(mCursor
							.getColumnIndex("ZNAME")));
					mPings.setSpecies(mCursor.getString(mCursor
							.getColumnIndex("ZSPECIES")));
					mPings.setDatetime(mCursor.getString(mCursor
							.getColumnIndex("ZDATETIME")));
					mPings.setLatitude(mCursor.getString(mCursor
							.getColumnIndex("ZLATITUDE")));
					mPings.setLongitude(mCursor.getString(mCursor
							.getColumnIndex("ZLONGITUDE")));

					// below if condition to check if shark has valid latitude
					// and longitude
					if (!mPings.getLatitude().isEmpty()
							&& !mPings.getLongitude().isEmpty()) {
						wherePingsArrayList.add(mPings);
					}

				}
			} else {

				// An empty result returns an empty list and hides the progress bar through the UI
				// thread, since this method runs on a background thread.
				try {
					// clear wherePingsArrayList list if it has some values
					wherePingsArrayList.clear();
				} catch (Exception e) {
					e.printStackTrace();
				}
				runOnUiThread(new Runnable() {
					public void run() {

						if (progress.isShown())
							progress.setVisibility(View.INVISIBLE);

					}
				});
			}
		} else {
			System.out.println("mCursor null");
		}
		mCursor.close();

		return wherePingsArrayList;
	}

	/**
	 * Draws one pin per shark on a background thread and posts each marker to the UI thread; a
	 * null or empty list just hides the progress bar.
	 */
	void drawPings() {
		if (mSharkNPingTableJoinedList != null && mSharkNPingTableJoinedList.size() > 0) {
			Thread drawMap = new Thread() {
				public void run() {

					int size = mSharkNPingTableJoinedList.size();
					for (int i = 0; i < size; i++) {

						// Checked for each shark so onPause ends the loop early; the progress bar
						// is still hidden after the break.
						if (Constants.stopMapDraw) {
							Log.e("TrackMap", " STOP MAP DRAWING");
							break;
						}
						SharkNPingTableJoinedObj joinedObj = mSharkNPingTableJoinedList.get(i);

						// A one-element list, because the list form of addMarkersToMap places the
						// pin at the last element and centres the camera there.
						final ArrayList<LatLng> locations = new ArrayList<LatLng>();

						double latitude = Double.parseDouble(joinedObj
								.getLatitude());
						double longitude = Double.parseDouble(joinedObj
								.getLongitude());
						LatLng location = new LatLng(latitude, longitude);
						locations.add(location);
						// getLatestPing must parse as a long here; the same text is also converted
						// to a date for the snippet.
						long pingDate = Long.parseLong(joinedObj
								.getLatestPing());

						final String sharkName = mSharkNPingTableJoinedList.get(i)
								.getName();
						final String dateTime = Utility
								.convertEpochToDate(mSharkNPingTableJoinedList
										.get(i).getLatestPing());
						String species = joinedObj.getSpecies();
						// Colour comes from the ping time and species; a null drawable makes
						// addMarkersToMap use the default azure marker.
						final Drawable whichColorPin = Utility.checkPingColor(
								FullTrackerMapActivity.this, pingDate, species);

						runOnUiThread(new Runnable() {
							public void run() {
								// Checked again on the UI thread, since a post queued before
								// onPause can run after it.
								if (!Constants.stopMapDraw) {
									addMarkersToMap(locations, whichColorPin,
											sharkName, dateTime);
								}
							}
						});

					}
					// end of for loop

					runOnUiThread(new Runnable() {
						// Queued after every marker post from this thread, so it runs once they
						// have all been handled.
						public void run() {

							if (progress.isShown())
								progress.setVisibility(View.INVISIBLE);

						}
					});
				}
			};
			drawMap.start();
		} else {

			runOnUiThread(new Runnable() {
				public void run() {

					if (progress.isShown())
						progress.setVisibility(View.INVISIBLE);

				}
			});
		}
	}

	/**
	 * Runs on the UI thread from TestAsyncTask.onPostExecute. It clears the map, draws the current
	 * mode's data, offers the notice dialog and updates the new-shark badge.
	 */
	public void afterGetData() {
		mMap.clear();
		if (SplashActivity.singleSharkClicked) {

			// With no pings for the chosen shark, nothing is drawn and only the bar is hidden.
			if (wherePingsArrayList != null && wherePingsArrayList.size() > 0) {
				showSharkPathVisited();
			} else {
				if (progress.isShown())
					progress.setVisibility(View.INVISIBLE);
			}

		} else {

			drawMapPins();
		}

		// SHOW DIALOG

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {

					// Shown only when "don't show again" is not stored, isDialogShown is set, and
					// no dialog is currently showing. Exceptions here are swallowed.
					if (!getDialogpreference() && isDialogShown && (dialog == null
							|| !dialog.isShowing())) {
						showConfirmationDialog();
					}
				} catch (Exception e) {

				}
			}
		});

		// The new-shark badge lives in the third tab (index 2) of BralarioTabActivity. It is hidden
		// when the count is 0.
		final TextView tvNewNotifications = ((TextView) ((ViewGroup) BralarioTabActivity.tabHost
				.getTabWidget().getChildAt(2)).findViewById(R.id.new_notifications));

		// Counted with a database read on the UI thread at each load.
		final int newSharks = sharkDbAccessLayer.getNumberOfNewSharks();

		runOnUiThread(new Runnable() {
			public void run() {
				tvNewNotifications.setText(newSharks + "");

				if (newSharks > 0)
					tvNewNotifications.setVisibility(View.VISIBLE);
				else
					tvNewNotifications.setVisibility(View.INVISIBLE);
			}
		});

	}

	/**-------------------------------------------------------------------------
	 * function to draw Pins on Map
	 */
	public void drawMapPins() {
		mMap.clear();

		// withPathOrJustPing comes from the last createQueryWithActivitySetting call; with no
		// activity preference stored it keeps its default of false.
		if (withPathOrJustPing) {
			DrawPingsWithPath drawPingsWithPath = new DrawPingsWithPath();
			if (android.os.Build.VERSION.SDK_INT >= 11) {
				// will run this task parallel with all other Asynctasks that
				// use this method
				drawPingsWithPath.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
			} else {
				drawPingsWithPath.execute((Void[]) null);
			}
		} else {
			drawPings();
		}
	}

	/**
	 * @param sharkId
	 * @return What It Does : This Method retrieves pings based on Sharks id
	 *         Approach : reads the pings newer than pingStartTime, or of the
	 *         past 2 years when no start time is set; for a single selected
	 *         shark with at most one ping, the past year is read instead
	 * @throws Exception
	 */
	public ArrayList<SharkNPingTableJoinedObj> retrieveSharkPathFromPingTableAllShark(
			String sharkId) throws Exception {
		// Called once per shark from DrawPingsWithPath.doInBackground, on that task's worker
		// thread.
		ArrayList<SharkNPingTableJoinedObj> wherePingsArrayList = new ArrayList<SharkNPingTableJoinedObj>();

		String QUERY;
		if (pingStartTime != 0) {
			// A complete SELECT run through rawQuery, reading only the listed shark and ping
			// columns, unlike the table-argument form used by the other path method.
			QUERY = "Select sharkTable.ZSHARKID, sharkTable.ZSPECIES, sharkTable.ZSPECIES, sharkTable.ZNAME, pingTable.ZDATETIME, pingTable.ZLATITUDE, pingTable.ZLONGITUDE from ZSHARK sharkTable "
					+ "INNER JOIN ZPING pingTable ON sharkTable .ZSHARKID =pingTable .ZSHARK "
					+ "WHERE sharkTable .ZSHARKID=" + sharkId
					+ " AND ZDATETIME >" + pingStartTime
					+ " ORDER BY pingTable .ZDATETIME ASC";
		} else {
			QUERY = "Select sharkTable.ZSHARKID, sharkTable.ZSPECIES, sharkTable.ZSPECIES, sharkTable.ZNAME, pingTable.ZDATETIME, pingTable.ZLATITUDE, pingTable.ZLONGITUDE from ZSHARK sharkTable "
					+ "INNER JOIN ZPING pingTable ON sharkTable .ZSHARKID =pingTable .ZSHARK "
					+ "WHERE sharkTable .ZSHARKID=" + sharkId
					+ " AND ZDATETIME >" + getPast2YearEpochTime()
					+ " ORDER BY pingTable .ZDATETIME ASC";
		}
		if (db == null)
			db = sharkDbAccessLayer.getdataBase();

		Cursor mCursor = db.rawQuery(QUERY, null);

		if (mCursor != null) {
			// Same single-shark fallback as the other path method: zero or one row triggers a
			// past-year query.
			if (SplashActivity.singleSharkClicked) {
				if (mCursor.getCount() <= 1) {
					QUERY = "Select sharkTable.ZSHARKID, sharkTable.ZSPECIES, sharkTable.ZSPECIES, sharkTable.ZNAME, pingTable.ZDATETIME, pingTable.ZLATITUDE, pingTable.ZLONGITUDE from ZSHARK sharkTable "
							+ "INNER JOIN ZPING pingTable ON sharkTable .ZSHARKID =pingTable .ZSHARK "
							+ "WHERE sharkTable .ZSHARKID=" + sharkId
							+ " AND ZDATETIME >" + getPast1YearEpochTime()
							+ " ORDER BY pingTable .ZDATETIME ASC";
					mCursor.close();
					mCursor = db.rawQuery(QUERY, null);
				}
			}

			if (mCursor != null && mCursor.getCount() > 0) {
				int count = mCursor.getCount();

				for (int i = 0; i < count; i++) {

					mCursor.moveToPosition(i);

					SharkNPingTableJoinedObj mPings = new SharkNPingTableJoinedObj();

					mPings.setIdShark(mCursor.getString(mCursor
							.getColumnIndex("ZSHARKID")));

					mPings.setName(mCursor.getString(mCursor
							.getColumnIndex("ZNAME")));

					mPings.setSpecies(mCursor.getString(mCursor
							.getColumnIndex("ZSPECIES")));

					mPings.setDatetime(mCursor.getString(mCursor
							.getColumnIndex("ZDATETIME")));
					mPings.setLatitude(mCursor.getString(mCursor
							.getColumnIndex("ZLATITUDE")));

					mPings.setLongitude(mCursor.getString(mCursor
							.getColumnIndex("ZLONGITUDE")));

					// below if condition to check if shark has valid latitude
					// and longitude
					if (!mPings.getLatitude().isEmpty()
							&& !mPings.getLongitude().isEmpty())
						wherePingsArrayList.add(mPings);
				}

			} else {
				
				try {
					// clear wherePingsArrayList list if it has some values
					wherePingsArrayList.clear();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs on the DrawPingsWithPath worker thread, so the bar is hidden through the UI
				// thread.
				runOnUiThread(new Runnable() {
					public void run() {

						if (progress.isShown())
							progress.setVisibility(View.INVISIBLE);

					}
				});
			}
		} else {
			System.out.println("mCursor null");
		}
		mCursor.close();

		return wherePingsArrayList;
	}

	/**
	 * Builds the settings query as a table expression for SQLiteDatabase.query. It is an inner
	 * join of selected sharks (ZISSELECTED=1) with their pings, optionally filtered by gender,
	 * stage of life and time, ordered by time, then grouped to one row per shark.
	 */
	public String createQueryForSetting() {

		String SETTING_QUERY;
		String getGenderVal;
		String getStageOfLife;

		getGenderVal = getGenderSettings();

		getStageOfLife = getSOLSettings();

		// Example: gender Female with Mature and Immature checked gives WHERE ZGENDER='Female' AND
		// (ZSTAGEOFLIFE ='Mature' OR ZSTAGEOFLIFE ='Immature') AND ZISSELECTED=1.
		if (getGenderVal.equals("") && getStageOfLife.equals("")) {
			SETTING_QUERY = " (select * from (SELECT * FROM ZSHARK  sharkTable "
					+ "INNER JOIN ZPING pingTable ON sharkTable .ZSHARKID =pingTable .ZSHARK "
					+ "WHERE ZISSELECTED=1 ";

		} else if (!getGenderVal.equals("")) {
			if (!getStageOfLife.equals("")) {
				SETTING_QUERY = " (select * from (SELECT * FROM  ZSHARK  sharkTable "
						+ "INNER JOIN ZPING pingTable ON sharkTable .ZSHARKID =pingTable .ZSHARK "
						+ "WHERE "
						+ getGenderVal
						+ " AND "
						+ getStageOfLife
						+ " AND ZISSELECTED=1 ";
			} else {
				// Stage is empty in this branch, so the concatenation adds nothing and the gender
				// test is followed directly by AND ZISSELECTED=1.
				SETTING_QUERY = " (select * from (SELECT * FROM  ZSHARK  sharkTable "
						+ "INNER JOIN ZPING pingTable ON sharkTable .ZSHARKID =pingTable .ZSHARK "
						+ "WHERE "
						+ getGenderVal
						+ getStageOfLife
						+ " AND ZISSELECTED=1 ";
			}

		} else {
			// Gender is empty in this branch, so only the stage filter comes before AND
			// ZISSELECTED=1.
			SETTING_QUERY = " (select * from (SELECT * FROM ZSHARK  sharkTable "
					+ "INNER JOIN ZPING pingTable ON sharkTable .ZSHARKID =pingTable .ZSHARK "
					+ "WHERE " + getGenderVal + getStageOfLife
					+ " AND ZISSELECTED=1 ";
		}

		// Appends the time bound and, as a side effect, sets pingStartTime and withPathOrJustPing.
		SETTING_QUERY = createQueryWithActivitySetting(SETTING_QUERY);
		// Closes both nested selects; through db.query the final SQL reads SELECT * FROM (select *
		// from (...) order by zdatetime asc) group by zshark, which returns one row per shark.
		SETTING_QUERY += " ) order by zdatetime asc) group by zshark";
		System.out.println("SETTING_QUERY " + SETTING_QUERY);

		return SETTING_QUERY;

	}

	/**-------------------------------------------------------------------------
	 * @return What It Does : Get Gender Setting and Retrieve Values Approach :
	 *         Initially GenderVal is ZGENDER= and based on settings selected
	 *         it becomes "ZGENDER='Male'" or "ZGENDER='Female'"; for "Both"
	 *         and "None" it is empty
	 */

	public String getGenderSettings() {

		// Stays the bare prefix "ZGENDER=" when the stored value matches none of the cases below.
		// A missing gender preference is treated as "Both".
		String getGenderVal = "ZGENDER=";

		// The pref field is reassigned by each settings getter, so it holds only the last
		// preferences file read.
		pref = getApplicationContext()
				.getSharedPreferences("SettingsPreferencesGender",
						Context.MODE_PRIVATE);
		String genderPreference = pref.getString("gender", "Both");
		if (genderPreference != null)

		{

			if (genderPreference.equals("Both")) {
				getGenderVal = "";

			} else if (genderPreference.equals("Male")) {
				getGenderVal = getGenderVal + "'Male'";

				if (genderPreference.equals("Female")) {
					getGenderVal = "(" + getGenderVal + " AND ZGENDER='female')";
				}

			} else if (genderPreference.equals("Female")) {
				getGenderVal = getGenderVal + "'Female'";

			} else if (genderPreference.equals("None")) {
				getGenderVal = "";
			}
		}

		return getGenderVal;
	}
/**-------------------------------------------------------------------------
 * 
Approach : Based on settings selected the possible values can come as
 * "(ZSTAGEOFLIFE ='Mature' OR ZSTAGEOFLIFE ='Immature')" .... Below is
 * implementation of the code for all possibilities
 * 
 */

	public String getSOLSettings() {

		String getStageOfLife = "";

		pref = getApplicationContext()
				.getSharedPreferences("SettingsPreferencesMaturity",
						Context.MODE_PRIVATE);
		// Each stage flag defaults to false, so with nothing stored the result is empty and no
		// stage filter applies.
		boolean isMature = pref.getBoolean("Mature", false);
		boolean isImmature = pref.getBoolean("Immature", false);
		boolean isUndetermined = pref.getBoolean("Undetermined", false);

		// Two checked stages give an OR pair, one gives a single test, and all three or none give
		// an empty string. The parentheses keep the OR from mixing with the surrounding AND terms.
		// Example: Immature and Undetermined give (ZSTAGEOFLIFE ='Immature' OR ZSTAGEOFLIFE
		// ='Undetermined').
		if (isMature == true) {

			getStageOfLife = "ZSTAGEOFLIFE ='Mature'";

			if (isImmature == true) {
				if (isUndetermined) {
					// all stages selected: no stage filter
					getStageOfLife = "";
				} else {
					getStageOfLife = "(" + getStageOfLife
							+ " OR ZSTAGEOFLIFE ='Immature')";
				}
			} else {
				if (isUndetermined) {
					getStageOfLife = "(" + getStageOfLife
							+ " OR ZSTAGEOFLIFE ='Undetermined')";
				}

			}

		} else {
			if (isImmature == true) {
				getStageOfLife = "ZSTAGEOFLIFE ='" + "Immature'";

				if (isUndetermined) {
					getStageOfLife = "(" + getStageOfLife
							+ " OR ZSTAGEOFLIFE ='" + "Undetermined')";

				}

			} else {

				if (isUndetermined) {
					getStageOfLife = "ZSTAGEOFLIFE ='Undetermined'";

				}

			}

		}

		return getStageOfLife;

	}

	/**
	 * Maps the stored activity choice to a start time and a drawing mode, writing both into fields
	 * before appending the time bound.
	 */
	public String createQueryWithActivitySetting(String mQuery) {
		String FINAL_QUERY = mQuery;
		// Epoch seconds, the unit pingStartTime uses when compared against ZDATETIME.
		long now = System.currentTimeMillis() / 1000;
		pref = getApplicationContext()
				.getSharedPreferences("SettingsPreferencesActivity",
						Context.MODE_PRIVATE);
		String activityPreference = pref
				.getString("activity", null);
		// With no stored choice, or one not listed below, both fields keep their previous values
		// (initially false and 0).
		if (activityPreference != null)

		{

			if (activityPreference.equals("MostRecent")) {
				withPathOrJustPing = false;
				pingStartTime = 0;

			} else if (activityPreference.equals("Last24HrsPing")) {
				withPathOrJustPing = false;
				// Example: with now = 1,000,000, both 24-hour options give 1,000,000 - 86,400 =
				// 913,600; Last72Hrs subtracts 259,200 instead.
				pingStartTime = now - (60 * 60 * 24);
			} else if (activityPreference.equals("Last24HrsPath")) {
				withPathOrJustPing = true;
				pingStartTime = now - (60 * 60 * 24);
			} else if (activityPreference.equals("Last72Hrs")) {
				withPathOrJustPing = true;
				pingStartTime = now - (60 * 60 * 72);
			} else if (activityPreference.equals("PastWeek")) {
				withPathOrJustPing = true;
				pingStartTime = now - (60 * 60 * 24 * 7);
			} else if (activityPreference.equals("PastMonth")) {
				withPathOrJustPing = true;
				pingStartTime = (now - (60 * 60 * 24 * 30));
			} else if (activityPreference.equals("PastYear")) {
				withPathOrJustPing = true;
				pingStartTime = (now - (60 * 60 * 24 * 365));
			} else if (activityPreference.equals("Past2Year")
					|| activityPreference.equals("All")) {
				withPathOrJustPing = true;
				// Past2Year and All share the same bound of 63,072,000 seconds, and that int
				// product fits without overflow.
				pingStartTime = (now - (60 * 60 * 24 * 365 * 2));
			}
		}
		System.out.println("pingStartTime now" + now);
		System.out.println("pingStartTime 2 year check:" + pingStartTime);

		// MostRecent leaves pingStartTime at 0, so no time bound is appended and every ping stays
		// eligible.
		if (pingStartTime != 0)
			FINAL_QUERY += " AND ZDATETIME >" + pingStartTime;

		return FINAL_QUERY;

	}

	/**
	 * Returns now minus 63,072,000 seconds (730 days, with no leap days); the path queries use it
	 * when pingStartTime is 0.
	 */
	private long getPast2YearEpochTime() {
		
		//2 years in seconds
		long twoYearInSec = 365*2*24*3600;
		long past2YearPingStartTime;
		long currentTime = System.currentTimeMillis();

		// convert millis to seconds
		currentTime = currentTime/1000;

		past2YearPingStartTime = currentTime - twoYearInSec;
		return past2YearPingStartTime;

	}
	
	
	/**
	 * Returns now minus 2,592,000 seconds (30 days).
	 */
	private long getPastMonthEpochTime() {
		
		//1 month (30 days) in seconds
		long monthInSec = 30*24*3600;
		long past1MonthPingStartTime;
		long currentTime = System.currentTimeMillis();

		// convert millis to seconds
		currentTime = currentTime/1000;

		past1MonthPingStartTime = currentTime - monthInSec;

		return past1MonthPingStartTime;

	}
	
	

	/**
	 * Returns now minus 31,536,000 seconds (365 days); the single-shark fallback uses it when at
	 * most one ping was found.
	 */
	private long getPast1YearEpochTime() {
		long past1YearPingStartTime;
		long currentTime = System.currentTimeMillis();

		// convert millis to seconds
		currentTime = currentTime/1000;

		past1YearPingStartTime = currentTime - (365 * 24 * 3600);

		return past1YearPingStartTime;

	}
/**-------------------------------------------------------------------------
 * @param QUERY
 *            Runs the query built from the settings and fills
 *            mSharkNPingTableJoinedList with the sharks that have a location
 */

	public void retrieveSharkBasedOnSetting(String QUERY) {
		// QUERY is passed as the table argument, so it must be the parenthesised table expression
		// from createQueryForSetting; db must already be set, as onCreate does.
		Cursor mCursor = db.query(QUERY, null, null, null, null, null, null);
		// Replaced before the cursor is read, so an empty result leaves an empty list rather than
		// the previous one.
		mSharkNPingTableJoinedList = new ArrayList<SharkNPingTableJoinedObj>();

		if (mCursor != null && mCursor.getCount() > 0) {

			for (int i = 0; i < mCursor.getCount(); i++) {

				mCursor.moveToPosition(i);
				SharkNPingTableJoinedObj mSharkNPingTableJoinedObj = new SharkNPingTableJoinedObj();
				mSharkNPingTableJoinedObj.setIdShark(mCursor.getString(mCursor
						.getColumnIndex("ZSHARKID")));

				mSharkNPingTableJoinedObj.setName(mCursor.getString(mCursor
						.getColumnIndex("ZNAME")));

				mSharkNPingTableJoinedObj.setSpecies(mCursor.getString(mCursor
						.getColumnIndex("ZSPECIES")));

				mSharkNPingTableJoinedObj.setDatetime(mCursor.getString(mCursor
						.getColumnIndex("ZDATETIME")));

				mSharkNPingTableJoinedObj.setLatitude(mCursor.getString(mCursor
						.getColumnIndex("ZLATITUDE")));

				mSharkNPingTableJoinedObj.setLongitude(mCursor
						.getString(mCursor.getColumnIndex("ZLONGITUDE")));

				// When getZping holds text, the latest ping is derived from it by
				// Utility.createEpochTimeDiffFormat. Otherwise the access layer looks it up by
				// shark id, which must then parse as an int.
				if (mSharkNPingTableJoinedObj.getZping() != null
						&& !(mSharkNPingTableJoinedObj.getZping()
								.equalsIgnoreCase(""))) {

					mSharkNPingTableJoinedObj.setLatestPing(""
							+ Utility
									.createEpochTimeDiffFormat(mSharkNPingTableJoinedObj
											.getZping()));
				} else {

					mSharkNPingTableJoinedObj.setLatestPing(sharkDbAccessLayer
							.getSharkPings(
									Integer.parseInt(mSharkNPingTableJoinedObj
											.getIdShark()),
									FullTrackerMapActivity.this));

				}

				// don't add sharks with no latitude or longitude because it
				// will crash app when loading in information window
				if (!mSharkNPingTableJoinedObj.getLatitude().isEmpty()
						&& !mSharkNPingTableJoinedObj.getLongitude().isEmpty())
					mSharkNPingTableJoinedList.add(mSharkNPingTableJoinedObj);
			}
		}
		// Close failures, including a null cursor, are only printed.
		try {
			mCursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
/**-------------------------------------------------------------------------
 * Detach Map Fragment
 */

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removes the map fragment by id; if it is already gone, nothing is committed.
		FragmentManager fM = getSupportFragmentManager();
		SupportMapFragment mapFragment = ((SupportMapFragment) fM
				.findFragmentById(R.id.map_fragment));
		if (mapFragment != null) {
			fM.beginTransaction().remove(mapFragment).commit();
		}
	}

	/**-------------------------------------------------------------------------
	 * SETUP MAPS 
	 */

	private void setUpMapIfNeeded() {
		// getMap can return null, in which case setUpMap is skipped and mMap stays null until a
		// later call.
		if (mMap == null) {

			mMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map_fragment)).getMap();
			if (mMap != null) {
				setUpMap();

			}
		}
	}

	/**
	 * Hybrid imagery without zoom buttons; marker taps keep the map's default handling because
	 * onMarkerClick returns false.
	 */
	private void setUpMap() {
		mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
		mMap.getUiSettings().setZoomControlsEnabled(false);
		mMap.setOnMarkerClickListener(this);
		mMap.setOnMarkerDragListener(this);
	}
	
/**-------------------------------------------------------------------------
 *  @param sharkpings
	 * @param whichColorPin
 * This Function Adds Markers of Pins To Map
*/
	private void addMarkersToMap(LatLng sharkpings, Drawable whichColorPin,
			String sharkName, String pingDate, boolean isLast, String color) {

		// The pattern has two spaces between year and hour, which is what removing "at" from an "
		// at "-joined text leaves; if parsing fails, date stays the current time.
		SimpleDateFormat formater1 = new SimpleDateFormat(
				"MMM dd, yyyy  hh:mm aaa");
		Date date = new Date();
		try {
			pingDate = pingDate.replace("at", "");
			date = formater1.parse(pingDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		SimpleDateFormat formater = new SimpleDateFormat(
				"MMM dd, yyyy  hh:mm aaa");

		String dateFomaredString = formater.format(date);
		// Turns the double space back into " at " for the snippet.
		dateFomaredString = dateFomaredString.replace("  ", " at ");
		LatLng mLatLng2;
		Bitmap icon;
		// A null drawable falls back to the default azure marker; otherwise the drawable must be a
		// BitmapDrawable for the cast to succeed.
		if (whichColorPin != null) {
			mLatLng2 = sharkpings;

			icon = ((BitmapDrawable) whichColorPin).getBitmap();
			if (color.equals("Blue"))
				mMap.addMarker(new MarkerOptions()
						.position(mLatLng2)
						.title("" + sharkName)
						.snippet("" + dateFomaredString)
						.flat(true)
						.icon(BitmapDescriptorFactory.fromBitmap(icon)));
			else
				mMap.addMarker(new MarkerOptions()
						.position(mLatLng2)
						.title("" + sharkName)
						.flat(true)
						.snippet("" + dateFomaredString)
						.icon(BitmapDescriptorFactory.fromBitmap(icon)));

		} else {
			LatLng mLatLng = sharkpings;
			mMap.addMarker(new MarkerOptions()
					.position(mLatLng)
					.title("" + sharkName)
					.snippet("" + dateFomaredString)
					.icon(BitmapDescriptorFactory
							.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
		}

		// Set again on every marker add; it routes info window taps to onInfoWindowClick.
		mMap.setOnInfoWindowClickListener(this);

		LatLng mLatLng;

		double latitude = 0;
		double longitude = 0;

		// The camera targets the first entry of the current mode's list, or (0, 0) when that list
		// is empty.
		if (SplashActivity.singleSharkClicked && wherePingsArrayList != null
				&& wherePingsArrayList.size() > 0) {
			latitude = Double.parseDouble(wherePingsArrayList.get(0)
					.getLatitude());
			longitude = Double.parseDouble(wherePingsArrayList.get(0)
					.getLongitude());
		} else {
			if (mSharkNPingTableJoinedList != null && mSharkNPingTableJoinedList.size() > 0) {
				latitude = Double.parseDouble(mSharkNPingTableJoinedList.get(0)
						.getLatitude());
				longitude = Double.parseDouble(mSharkNPingTableJoinedList.get(0)
						.getLongitude());
			}
		}
		mLatLng = new LatLng(latitude, longitude);

		// Zooms out, then goes to that point at zoom level 2; each update is both animated and
		// applied at once with moveCamera.
		CameraUpdate cu = CameraUpdateFactory.zoomOut();
		mMap.animateCamera(cu);
		mMap.moveCamera(cu);

		CameraUpdate cu1 = CameraUpdateFactory.newLatLngZoom(mLatLng, 2);

		mMap.animateCamera(cu1);

		mMap.moveCamera(cu1);

		// Only the marker for the last shark hides the bar, so it stays up while DrawPingsWithPath
		// is still working.
		if ((wherePingsArrayList != null || mSharkNPingTableJoinedList != null)
				&& isLast) {

			if (progress.isShown())
				progress.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Adds one marker at the last point of sharkpings, which must not be empty, and moves the
	 * camera there without changing the zoom.
	 */
	private void addMarkersToMap(ArrayList<LatLng> sharkpings,
			Drawable whichColorPin, String sharkName, String pingDate) {

		LatLng mLatLng1;
		if (whichColorPin != null) {
			Bitmap icon = ((BitmapDrawable) whichColorPin).getBitmap();
			mLatLng1 = sharkpings.get(sharkpings.size() - 1);
			mMap.addMarker(new MarkerOptions()
					.position(mLatLng1)
					.title("" + sharkName)
					.snippet("" + pingDate)
					.icon(BitmapDescriptorFactory.fromBitmap(icon)));
		} else {
			mLatLng1 = sharkpings.get(sharkpings.size() - 1);
			mMap.addMarker(new MarkerOptions()
					.position(mLatLng1)
					.title("" + sharkName)
					.snippet("" + pingDate)
					.icon(BitmapDescriptorFactory
							.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
		}

		mMap.setOnInfoWindowClickListener(this);

		LatLng mLatLng;
		CameraUpdate cu;

		mLatLng = sharkpings.get(sharkpings.size() - 1);
		cu = CameraUpdateFactory.newLatLng(mLatLng);

		mMap.moveCamera(cu);
		mMap.animateCamera(cu);

	}

	@Override
	public void onMarkerDrag(Marker arg0) {
	}

	@Override
	public void onMarkerDragEnd(Marker arg0) {
	}

	@Override
	public void onMarkerDragStart(Marker arg0) {
	}

	/**
	 * Returning false keeps the map's default tap behaviour, which shows the marker's info window.
	 */
	@Override
	public boolean onMarkerClick(Marker arg0) {
		return false;
	}
	
/**-------------------------------------------------------------------------
 * Draw  Polyline/Path
 */

	public void showSharkPathVisited() {

		// Called by afterGetData only when wherePingsArrayList has pings.
		if (SplashActivity.singleSharkClicked) {

			mMap.clear();
		}

		long pingDate = 0;
		String sharkName = "NA";
		String dateTime = "NA";
		ArrayList<LatLng> latlngValues = new ArrayList<LatLng>();
		PolylineOptions path = new PolylineOptions();

		System.out.println("showSharkPathVisited count "+ wherePingsArrayList.size());
		// The loop leaves sharkName, pingDate and dateTime at the last ping, the newest since the
		// list is ascending, so the pin shows the latest position and time.
		for (int i = 0; i < wherePingsArrayList.size(); i++) {
			double latitude = Double.parseDouble(wherePingsArrayList.get(i)
					.getLatitude());
			double longitude = Double.parseDouble(wherePingsArrayList.get(i)
					.getLongitude());
			sharkName = wherePingsArrayList.get(i).getName();
			LatLng location = new LatLng(latitude, longitude);

			latlngValues.add(location);

			// Each color call replaces the line's single colour, so the drawn path takes the last
			// random pick; Constants.colorCodes needs at least seven entries for the index range 0
			// to 6.
			path.add(location).width(2)
					.color(Constants.colorCodes[(int) (7 * Math.random())]);

			pingDate = Long.parseLong(wherePingsArrayList.get(i).getDatetime());
			dateTime = Utility.convertEpochToDate(wherePingsArrayList.get(i)
					.getDatetime());

		}// End of for loop

		Drawable whichColorPin;
		if (wherePingsArrayList.size() > 0) {

			// Species comes from the first ping; every row here belongs to the same shark id.
			String species = wherePingsArrayList.get(0).getSpecies();
			System.out.println("species where i have neen" + species);

			 whichColorPin = Utility.checkPingColor(
					this, pingDate,
					species);

			mMap.addPolyline(path);
			addMarkersToMap(latlngValues, whichColorPin, sharkName, dateTime);
		} else{
			mMap.clear();
		}

		// This method runs on the UI thread, so the runnable executes straight away.
		runOnUiThread(new Runnable() {
			public void run() {
				if (progress.isShown()) {
					progress.setVisibility(View.INVISIBLE);

				}

			}
		});

	}
	
	/**-------------------------------------------------------------------------
	 * INFO WINDOW CLICK LISTENER
	 */

	@Override
	public void onInfoWindowClick(Marker arg0) {

		// The marker title is the shark name, so the lookup matches by name in the current mode's
		// list.
		String sharkName = arg0.getTitle();

		Intent intent = new Intent(this, SharkDetailActivity.class);
		intent.putExtra("isInfoWindow", true);

		// RETRIEVE SHARK INFORMATION FROM DB
		SharkNPingTableJoinedObj mSharkNPingTableJoinedObj1;
		SharkNPingTableJoinedObj mSharkNPingTableJoinedObj2;
		SharkInfoObject mSharkNPingTableJoinedObj;
		if (SplashActivity.singleSharkClicked) {
			mSharkNPingTableJoinedObj1 = Utility
					.getObjectForSharkDetails(wherePingsArrayList, sharkName);
			if (mSharkNPingTableJoinedObj1 != null) {
				
				// Full details are read from the database by numeric id and copied into extras for
				// SharkDetailActivity.
				mSharkNPingTableJoinedObj = sharkDbAccessLayer
						.getsharkDetail(
								Integer.parseInt(mSharkNPingTableJoinedObj1
										.getIdShark()),
								getApplicationContext());
				
				
				intent.putExtra("sharkId", mSharkNPingTableJoinedObj.getId());				
				intent.putExtra("sharkName", mSharkNPingTableJoinedObj.getName());
				intent.putExtra("sharkSpecies", mSharkNPingTableJoinedObj.getSpecies());				
				intent.putExtra("sharkGender", mSharkNPingTableJoinedObj.getGender());
				intent.putExtra("sharkStageOfLife", mSharkNPingTableJoinedObj.getStageOfLife());				
				intent.putExtra("sharkLength",mSharkNPingTableJoinedObj.getLength());							
				intent.putExtra("sharkWeight", mSharkNPingTableJoinedObj.getWeight());				
				intent.putExtra("sharkTagDate", mSharkNPingTableJoinedObj.getTagDate());				
				intent.putExtra("sharkTagID",mSharkNPingTableJoinedObj.getTagIdNumber());				
				intent.putExtra("sharkTagLocation", mSharkNPingTableJoinedObj.getTagLocation());				
				intent.putExtra("sharkDescription", mSharkNPingTableJoinedObj.getDescription());
				intent.putExtra("sharkProfile",mSharkNPingTableJoinedObj.getProfile_url());

			}
		} else {
			mSharkNPingTableJoinedObj2 = Utility.getObjectForSharkDetails(
					mSharkNPingTableJoinedList, sharkName);
			if (mSharkNPingTableJoinedObj2 != null) {
				
				mSharkNPingTableJoinedObj = sharkDbAccessLayer
						.getsharkDetail(
								Integer.parseInt(mSharkNPingTableJoinedObj2
										.getIdShark()),
								getApplicationContext());
				
				intent.putExtra("sharkId", mSharkNPingTableJoinedObj.getId());				
				intent.putExtra("sharkName", mSharkNPingTableJoinedObj.getName());
				intent.putExtra("sharkSpecies", mSharkNPingTableJoinedObj.getSpecies());				
				intent.putExtra("sharkGender", mSharkNPingTableJoinedObj.getGender());
				intent.putExtra("sharkStageOfLife", mSharkNPingTableJoinedObj.getStageOfLife());				
				intent.putExtra("sharkLength",mSharkNPingTableJoinedObj.getLength());							
				intent.putExtra("sharkWeight", mSharkNPingTableJoinedObj.getWeight());				
				intent.putExtra("sharkTagDate", mSharkNPingTableJoinedObj.getTagDate());				
				intent.putExtra("sharkTagID",mSharkNPingTableJoinedObj.getTagIdNumber());				
				intent.putExtra("sharkTagLocation", mSharkNPingTableJoinedObj.getTagLocation());				
				intent.putExtra("sharkDescription", mSharkNPingTableJoinedObj.getDescription());
				intent.putExtra("sharkProfile",mSharkNPingTableJoinedObj.getProfile_url());

			}
		}

		arg0.hideInfoWindow();
		// Starts even when no shark matched; the intent then carries only isInfoWindow.
		startActivity(intent);
	}
	
	
	/**-------------------------------------------------------------------------
	 * DIALOG
	 */
	
	/**
	 * Detailed description : This dialog is used for displaying custom dialog
	 * with a "don't show again" option.
	 * 
	 */
	public void showConfirmationDialog() {

		// Any earlier dialog is cancelled first, so this field holds one dialog at most.
		if (dialog != null) {
			dialog.cancel();
			dialog = null;
		}

		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialog);
		// Neither the back key nor outside taps close it, so the confirm button is the only way
		// out.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
        final CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.checkBoxDontShow);
		// The checkbox writes the preference on every change, before the dialog closes.
		checkBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkBox.isChecked()) {
					setDialogpreference(true);
				} else
					setDialogpreference(false);
			}
		});

		Button confirmBtn = (Button) dialog.findViewById(R.id.confirmBtn);
		confirmBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Static, so later loads do not offer the dialog again while the process lives.
				isDialogShown = false;
				dialog.dismiss();
			}
		});

		dialog.show();

	}
	
	/**-------------------------------------------------------------------------
	 * @param isChecked
	 * 
	 * STORE TRUE OR FALSE BASED ON USER ACTION ON DIALOG 
	 * for doNotShowDialog option
	 */

	public void setDialogpreference(boolean isChecked) {

		SharedPreferences pref = getApplicationContext()
				.getSharedPreferences("DialogPreference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("isChecked", isChecked);
		// commit writes synchronously, so getDialogpreference sees the value at once.
		editor.commit();

	}

	/**-------------------------------------------------------------------------
	 * @return
	 * Get Value False Or TRUE when DialogWill display , it will display based on this value
	 */

	public boolean getDialogpreference() {
		SharedPreferences pref = getApplicationContext()
				.getSharedPreferences("DialogPreference", Context.MODE_PRIVATE);
		// Defaults to false, so the dialog is offered until the box has been checked.
		boolean isChecked = pref.getBoolean("isChecked", false);

		return isChecked;
	}
	
/**-------------------------------------------------------------------------
 * Timer
 */

	public void startTimer() {
		System.out.println("startTimer global ");
		// Fires once after 10000 ms and then cancels itself, like the timer in onCreate.
		myTimerGlobal = new Timer();
		myTimerGlobal.schedule(new TimerTask() {
			public void run() {
				UpdateGUI();
				myTimerGlobal.cancel();
			}
		}, 10000, 10000);
	}

	public void cancelTimer() {
		System.out.println("timer global cancel");
		// myTimerGlobal is assigned only in startTimer, so this must follow a startTimer call.
		myTimerGlobal.cancel();
	}

	/**
	 * Draws each filtered shark's path and latest pin: the worker builds one shark's data into the
	 * fields below, hands it to the UI thread through publishProgress, and waits.
	 */
	class DrawPingsWithPath extends AsyncTask<Void, Void, Void> {
		PolylineOptions pathOfSharkArray;
		LatLng latlngValues;
		ArrayList<SharkNPingTableJoinedObj> sharkNPingTableJoinedObjArrayList;
		int sharkNPingTableJoinedObjArrayListPingSize;
		boolean isLast;
		/**
		 * Starts with zero permits; onProgressUpdate releases one per shark and the worker blocks
		 * on it, so the shared fields are not overwritten before the UI thread has read them.
		 */
		final Semaphore progressDrawn = new Semaphore(0);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!progress.isShown())
				runOnUiThread(new Runnable() {
					public void run() {
						progress.setVisibility(View.VISIBLE);
					}
				});
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			if (!Constants.stopMapDraw) {
				// Skip drawing once map drawing has been stopped
				drawShark:
				if (sharkNPingTableJoinedObjArrayListPingSize > 0) {
					final Drawable whichColorPin;
					SharkNPingTableJoinedObj shark;
					String dateTime = null;
					String which = "Red";
					try {
						// The last ping, the newest in ascending order, supplies the pin colour,
						// the snippet date and the colour name.
						shark = sharkNPingTableJoinedObjArrayList
								.get(sharkNPingTableJoinedObjArrayListPingSize - 1);

						long pingDate = Long.parseLong(shark.getDatetime());
						whichColorPin = Utility.checkPingColor(
								FullTrackerMapActivity.this, pingDate,
								shark.getSpecies());

						System.out
								.println("Dana Before Add Polyline"
										+ System.currentTimeMillis());

						mMap.addPolyline(pathOfSharkArray);

						System.out.println("Dana After Add Polyline"
								+ System.currentTimeMillis());
						dateTime = Utility.convertEpochToDate(shark
								.getDatetime());
						which = Utility.getPingColor(
								FullTrackerMapActivity.this, pingDate,
								shark.getSpecies());
					} catch (Exception e) {
						e.printStackTrace();
						// Leaves the labelled block, skipping the marker but still releasing the
						// semaphore below.
						break drawShark;
					}

					try {
						System.out.println("Dana Before Add Marker"
								+ System.currentTimeMillis());
						// latlngValues is the last path point; isLast lets the marker method hide
						// the bar after the final shark.
						addMarkersToMap(latlngValues, whichColorPin,
								shark.getName(), dateTime, isLast, which);
						System.out.println("Dana After Add Marker"
								+ System.currentTimeMillis());
					} catch (Exception e) {
					}
				}
				super.onProgressUpdate(values);
			}
			// Released on every path, including when drawing has stopped, so the worker never
			// stays blocked.
			progressDrawn.release();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			if (mSharkNPingTableJoinedList != null) {
				int size = mSharkNPingTableJoinedList.size();
				for (int i = 0; i < size; i++) {

					// Returning early ends the task; onPostExecute then hides the bar.
					if (Constants.stopMapDraw) {
						return null;
					}

					try {
						SharkNPingTableJoinedObj sharkObj = mSharkNPingTableJoinedList
								.get(i);

						System.out.println("Dana Ping Data"
								+ System.currentTimeMillis());
						// Runs the path query on this worker thread; failures are caught per
						// shark, so the loop moves on to the next one.
						sharkNPingTableJoinedObjArrayList = retrieveSharkPathFromPingTableAllShark(sharkObj
								.getIdShark());
						System.out.println("Dana After Ping Data"
								+ System.currentTimeMillis());

						if (sharkNPingTableJoinedObjArrayList != null) {

							sharkNPingTableJoinedObjArrayListPingSize = sharkNPingTableJoinedObjArrayList
									.size();

							pathOfSharkArray = new PolylineOptions();

							for (int j = 0; j < sharkNPingTableJoinedObjArrayListPingSize; j++) {

								if (Constants.stopMapDraw) {
									return null;
								}

								SharkNPingTableJoinedObj shark = sharkNPingTableJoinedObjArrayList
										.get(j);
								double latitude = Double.parseDouble(shark
										.getLatitude());
								double longitude = Double.parseDouble(shark
										.getLongitude());
								LatLng location = new LatLng(latitude,
										longitude);

								// Keeps only the last point, where the marker goes.
								if (j == sharkNPingTableJoinedObjArrayListPingSize - 1) {

									latlngValues = location;
								}

								pathOfSharkArray
										.add(location)
										.width(2)
										.color(Constants.colorCodes[(int) (7 * Math
												.random())]);

							}
							// True only for the last shark in the list.
							isLast = i == (mSharkNPingTableJoinedList.size() - 1);

							// publishProgress queues onProgressUpdate on the UI thread; acquiring
							// then waits until that shark has been drawn.
							publishProgress();
							progressDrawn.acquireUninterruptibly();
						}

					} catch (Exception ex) {
						ex.printStackTrace();
					}

				}

				return null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			// Hides the bar after the loop ends, whether it finished or was stopped.
			if (progress.isShown())
				progress.setVisibility(View.INVISIBLE);

		}
	}

}
