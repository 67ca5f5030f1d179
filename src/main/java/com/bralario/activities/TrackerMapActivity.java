/*
 * Shows tagged sharks on a Google map inside a tab. It reads sharks and their pings from the local
 * SQLite database, filters them by the saved gender, stage-of-life and time-window preferences,
 * and draws them either as one pin per shark or as coloured paths. A refresh downloads JSON in
 * MapAsyncTask, stores it, applies deletions, then sets Constants.IS_MAP_REFRESHED and calls
 * onResume. onResume starts MapRenderAsyncTask, which loads rows in the background through
 * getSharkData and then calls startSharkRender; that hands off to DrawPins, DrawPinsWithPath or
 * SingleSharkPathAsyncTask, which add markers on the UI thread and stop early whenever the shared
 * Constants.stopMapDraw flag is raised. A snapshot path combines the screen and map bitmaps into a
 * file and sends it with an ACTION_SEND intent.
 */
package com.bralario.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.bralario.beans.OcerachFilterResponse;
import com.bralario.database.SharkDataBaseAccessLayer;
import com.bralario.global.Constants;
import com.bralario.global.SetGet;
import com.bralario.global.Utility;
import com.bralario.objects.SharkInfoObject;
import com.bralario.objects.SharkNPingTableJoinedObj;
import com.bralario.service.ServiceResponse;
import com.bralario.ui.ExpandCollapseAnimation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs inside a tab group: dialogs and child activities use getParent() as their context, and the
 * activity itself listens for marker, drag, info-window and camera events on the map.
 */
public class TrackerMapActivity extends FragmentActivity implements
		View.OnClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnMarkerDragListener,
		GoogleMap.OnInfoWindowClickListener, GoogleMap.OnCameraChangeListener {
	/**
	 * Opened in onCreate and used for every insert, delete and query; the db field below is taken
	 * from it lazily.
	 */
	SharkDataBaseAccessLayer sharkDbAccessLayer;

	/**
	 * Result of the last Gson parse in MapAsyncTask.doInBackground; storeResponseInDB reads it
	 * later on the same background thread.
	 */
	OcerachFilterResponse ocerachFilterResponse[];
	private LinearLayout mainLayout;
	private FrameLayout dot_frame_layout;
	private GoogleMap mMap;
	private Dialog dialog;
	/**
	 * Message passed to startSharkRender to take and share a snapshot instead of drawing sharks.
	 */
	final int MAP_SNAPSHOT = 1;
	private ProgressBar progress;
	/**
	 * Set by createQueryWithActivitySetting while getSharkData runs; drawMapPins reads it
	 * afterwards to pick paths or single pins, so the query must be built before drawing starts.
	 */
	private boolean withPathOrJustPing;
	private ProgressDialog mapProgressDialog;
	private ProgressDialog mapRefreshDialog;
	private ProgressDialog takeSnapshotDialog;
	/**
	 * Pings of the one shark shown in single-shark mode, oldest first.
	 */
	private ArrayList<SharkNPingTableJoinedObj> wherePingsArrayList = new ArrayList<SharkNPingTableJoinedObj>();
	/**
	 * One row per shark for the all-sharks view, filled by the two retrieveSharkBasedOnSetting
	 * methods.
	 */
	private ArrayList<SharkNPingTableJoinedObj> mSharkNPingTableJoinedList = new ArrayList<SharkNPingTableJoinedObj>();
	private ImageView map_dot, map_refresh;
	/**
	 * Whether the dot legend frame is expanded; flipped by the dot button.
	 */
	private boolean dotPingShown = false;
	/**
	 * Lower bound on ping times in the units ZDATETIME uses, or 0 for no bound. It persists
	 * between calls, so a missing or unknown activity preference leaves the previous value in
	 * force.
	 */
	private long pingStartTime;
	private SharedPreferences pref;
	private View topHeaderMenu;
	private View topBanner;
	/**
	 * true while the static banner is visible and the header menu is hidden; every toggle flips
	 * both views together.
	 */
	private boolean isBralarioHeaderShown = false;
	final Handler updateHeaderImageHandler = new Handler();
	/**
	 * Timer that swaps the header menu back to the banner after 10 s; isGlobalTimerOn records that
	 * it was started, so cancelTimer runs only for a timer that exists.
	 */
	private Timer myTimerGlobal;
	private boolean isGlobalTimerOn;
	private ImageView map_share;
	/**
	 * Static, so once the user confirms the dialog it is not offered again while the process
	 * lives.
	 */
	public static boolean isDialogShown;
	/**
	 * Map bitmap handed from the snapshot callback to TakeSnapShot.
	 */
	Bitmap snapshot;
	/**
	 * Root view whose drawing cache is enabled in onResume and used as the background of the
	 * shared image.
	 */
	View mView;
	SQLiteDatabase db;

	/**
	 * With MAP_SNAPSHOT it shares an image; with any other value it draws sharks. Both paths then
	 * refresh the new-sharks badge on the third tab. The heavy work is handed to async tasks, so
	 * this returns quickly.
	 */
	private void startSharkRender(final int msg) {

		// A message of 45 clears the stop flag so the draw that follows is not cut short.
		if (msg == 45) {
			Constants.stopMapDraw = false;
		}
		if (msg == MAP_SNAPSHOT) {
			// GoogleMap.snapshot delivers the bitmap asynchronously; the callback stores it and
			// starts TakeSnapShot on the UI thread so the task's onPreExecute can show its dialog.
			GoogleMap.SnapshotReadyCallback callback = new GoogleMap.SnapshotReadyCallback() {

				@SuppressWarnings("deprecation")
				public void onSnapshotReady(Bitmap snapshot) {
					TrackerMapActivity.this.snapshot = snapshot;
					runOnUiThread(new Runnable() {

						public void run() {

							TakeSnapShot my_task = new TakeSnapShot();
							// executeOnExecutor with the thread pool lets this task run alongside
							// the other async tasks on API 11 and later, where plain execute would
							// queue them one after another.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								my_task.executeOnExecutor(
										AsyncTask.THREAD_POOL_EXECUTOR, null);
							else
								my_task.execute((Void[]) null);
						}
					});

				}
			};
			mMap.snapshot(callback);

		} else {
			// Normal Calling to do a task related to shark and ping!

			if (SplashActivity.singleSharkClicked) {
				// Single-shark mode draws the path only if getSharkData found pings; otherwise
				// every loading indicator is closed so the screen is not left waiting.
				if (wherePingsArrayList != null && wherePingsArrayList.size() > 0) {
					SingleSharkPathAsyncTask sharkPathAsyncTask = new SingleSharkPathAsyncTask();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
						sharkPathAsyncTask.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, null);
					else
						sharkPathAsyncTask.execute((Void[]) null);
				} else {
					if (progress.isShown()) {
						progress.setVisibility(ProgressBar.INVISIBLE);
					}
					if (mapProgressDialog != null && mapProgressDialog.isShowing()) {
						mapProgressDialog.dismiss();
					}
					if (mapRefreshDialog != null && mapRefreshDialog.isShowing()) {
						mapRefreshDialog.dismiss();
					}
				}
			} else {
				// All-sharks mode: drawMapPins chooses paths or pins from withPathOrJustPing.
				drawMapPins();
			}
			// The confirmation dialog is offered after drawing starts, unless the user ticked the
			// don't-show box, already confirmed it, or it is on screen now; any failure while
			// showing it is ignored.
			runOnUiThread(new Runnable() {

				public void run() {
					try {
						if (!getDialogpreference() && isDialogShown && dialog != null && !dialog.isShowing()) {
							showConfirmationDialog();
						}
					} catch (Exception e) {

					}
				}
			});
		}
		// The badge is found in the third child of the shared tab widget; the count is read from
		// the database before switching to the UI thread to set the text.
		final TextView tvNewNotifications = (TextView) ((ViewGroup) BralarioTabActivity.tabHost
				.getTabWidget().getChildAt(2)).findViewById(R.id.new_notifications);
		final int newSharks = sharkDbAccessLayer.getNumberOfNewSharks();

		runOnUiThread(new Runnable() {
			public void run() {
				tvNewNotifications.setText(newSharks + "");
				if (newSharks > 0) {
					tvNewNotifications.setVisibility(View.VISIBLE);
				} else {
					// hide the badge when there are no new sharks
					tvNewNotifications.setVisibility(View.INVISIBLE);
				}

			}
		});
	}

	/**
	 * Sets IS_MAP_REFRESHED so the first onResume renders the map, opens the database before
	 * initDisplay and setUpMapIfNeeded use it, and shows a loading dialog that the first header
	 * flip, about 2 s later, dismisses at the latest.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Constants.IS_MAP_REFRESHED = true;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		Utility.hideKeyboard(this);
		Constants.stopMapDraw = false;

		try {// Initializing The Google Map
			// If Play services are missing, the exception is printed and setup continues.
			MapsInitializer.initialize(getApplicationContext());
		} catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
		}


		sharkDbAccessLayer = new SharkDataBaseAccessLayer(this);
		sharkDbAccessLayer.open();

		initDisplay();
		// Allows the confirmation dialog to be offered on the first draw.
		isDialogShown = true;

		setUpMapIfNeeded();

		// Runs UpdateGUI once, 2 s after start: the task cancels its own timer on the first run,
		// so the 10 s period never fires.
		Timer myTimer = new Timer();
		myTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				UpdateGUI();
				myTimer.cancel();
			}

		}, 2000, 10000);

		// Created with the parent activity as context because this activity is embedded in a tab
		// group.
		if (mapProgressDialog == null) {// For initial API call
			mapProgressDialog = new ProgressDialog(getParent());
			mapProgressDialog.setMessage("Loading...");
			mapProgressDialog.setCancelable(true);
		}
		if (!mapProgressDialog.isShowing())
			mapProgressDialog.show();
	}

	/**
	 * Returns the top of the visible window frame plus the content view's top, used as the
	 * vertical offset of the map snapshot; e.g. a 50 px frame top and a content top of 0 give 50.
	 */
	private int statusBar() {
		Rect rectgle = new Rect();
		Window window = getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
		int StatusBarHeight = rectgle.top;
		int contentViewTop = window.findViewById(Window.ID_ANDROID_CONTENT)
				.getTop();
		int statusBar = contentViewTop + StatusBarHeight;
		return statusBar;
	}

	/**
	 * Posts myRunnable to the main-thread handler, because Timer tasks run on a background thread
	 * and must not touch views.
	 */
	private void UpdateGUI() {

		updateHeaderImageHandler.post(myRunnable);

	}

	/**
	 * Flips between banner and header menu and closes the initial loading dialog; any error while
	 * dismissing is ignored.
	 */
	final Runnable myRunnable = new Runnable() {


		public void run() {
			if (isBralarioHeaderShown) {
				isBralarioHeaderShown = false;
				//set banner invisible  , infooverlay visible
				topBanner.setVisibility(View.GONE);
				topHeaderMenu.setVisibility(View.VISIBLE);
			} else {
				isBralarioHeaderShown = true;
				//set banner visible , infooverlay and donate invisible
				topHeaderMenu.setVisibility(View.GONE);
				topBanner.setVisibility(View.VISIBLE);
			}

			try {
				if (mapProgressDialog != null && mapProgressDialog.isShowing())
					mapProgressDialog.dismiss();
			} catch (Exception ex) {

			}
		}
	};

	/**
	 * Binds the views and registers this activity as click listener for the three map buttons and
	 * both header views; dialog is created here so it is non-null before the first draw.
	 */
	@SuppressWarnings("deprecation")
	public void initDisplay() {

		mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		progress = (ProgressBar) findViewById(R.id.progressbar);
		dialog = new Dialog(getParent());
		map_dot = (ImageView) findViewById(R.id.click_image_map_dot);
		map_refresh = (ImageView) findViewById(R.id.click_image_map_arrow);
		map_share = (ImageView) findViewById(R.id.shareSnapShot);

		topHeaderMenu = findViewById(R.id.top_header_menu);
		topBanner = findViewById(R.id.top_static_banner);

		dot_frame_layout = (FrameLayout) findViewById(R.id.lay_map_dot_frame);

		map_dot.setOnClickListener(this);
		map_refresh.setOnClickListener(this);
		map_share.setOnClickListener(this);

		topHeaderMenu.setOnClickListener(this);
		topBanner.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping either header view toggles them. Showing the menu starts a 10 s timer that
		// switches back to the banner, and showing the banner cancels that timer.
		case R.id.top_static_banner:
		case R.id.top_header_menu:
			if (isBralarioHeaderShown) {
				isBralarioHeaderShown = false;
				//set banner invisible  , infooverlay visible
				startTimer();
				topHeaderMenu.setVisibility(View.VISIBLE);
				topBanner.setVisibility(View.GONE);

			} else {
				isBralarioHeaderShown = true;
				//set banner visible , infooverlay and donate invisible
				topBanner.setVisibility(View.VISIBLE);
				topHeaderMenu.setVisibility(View.GONE);
				if (myTimerGlobal != null)
					myTimerGlobal.cancel();
			}
			break;
		// The dot button expands or collapses the legend frame; the frame's own click listener is
		// removed each time.
		case R.id.click_image_map_dot:

			dot_frame_layout.setOnClickListener(null);
			// A pending header timer is cancelled so it does not flip the header while the legend
			// is in use.
			if (isGlobalTimerOn) {
				cancelTimer();
			}
			if (dotPingShown) {
				dotPingShown = false;
				ExpandCollapseAnimation.collapse(dot_frame_layout);
				// After collapsing, the header flips once more after 10 s; the task cancels its
				// own timer after that first run.
				Timer myTimer = new Timer();
				myTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						UpdateGUI();
						myTimer.cancel();
					}

				}, 10000, 10000);
			} else {
				dotPingShown = true;
				// The legend layout is inflated only once and inserted under the frame's existing
				// children at index 0.
				if (dot_frame_layout.findViewById(R.id.dot_ping_linear_layout) == null) {
					View mView = createDotPingLayout();
					dot_frame_layout.addView(mView, 0,
							new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
									FrameLayout.LayoutParams.MATCH_PARENT));
				}
				ExpandCollapseAnimation.expand(dot_frame_layout);
			}

			break;

		// Refresh needs a network; launchedFromSettingTab is set so MapRenderAsyncTask leaves the
		// progress bar alone once after this refresh.
		case R.id.click_image_map_arrow:
			if (Utility.isNetworkAvailable(this)) {
				Constants.launchedFromSettingTab = true;
				Utility.initDatabase(this);
				requestMapInfo();
			} else {
				Utility.showToast(this,
						"Network unavailable");
			}

			break;

		// Sharing goes through the map snapshot callback first.
		case R.id.shareSnapShot:
			startSharkRender(MAP_SNAPSHOT);

			break;
		}
	}

	/**
	 * Inflates the legend with the application context and no parent; the caller supplies the
	 * layout params when adding it.
	 */
	public View createDotPingLayout() {

		LayoutInflater li = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mView = li.inflate(R.layout.dot_ping_layout, null);

		return mView;
	}

	/**
	 * Inflates the bottom notification layout the same way.
	 */
	public View createBottomNotificationLayout() {

		LayoutInflater li = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mView = li.inflate(R.layout.bottomnotificationlayout, null);

		return mView;
	}

	/**
	 * Starts a download from the server URL that Utility chooses for this context.
	 */
	public void requestMapInfo() {
		String serverUrl = Utility
				.getServerUrl(this);
		MapAsyncTask mapAsyncTask = new MapAsyncTask(serverUrl);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			mapAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
		else
			mapAsyncTask.execute((Void[]) null);
	}

	/**
	 * Maps the JSON array of sharks into response beans with Gson by round-tripping through its
	 * string form.
	 */
	public OcerachFilterResponse[] parseJSONObject(JSONArray mJSONArray) {
		Gson gson = new Gson();
		OcerachFilterResponse[] ocerachFilterResponse = gson.fromJson(
				mJSONArray.toString(), OcerachFilterResponse[].class);
		return ocerachFilterResponse;

	}

	/**
	 * Applies server-side deletions. It resets both Constants delete flags first, then sets
	 * IS_SHARK_FOR_DELETE when the bulk deletion removed rows and IS_PING_FOR_DELETE when pings or
	 * images were removed. If the 'deletions' object or any of its three arrays is missing, the
	 * exception is printed before anything is deleted and both flags stay false.
	 */
	public void parseDeletionsValue(JSONObject mJSONObject) {

		Constants.IS_SHARK_FOR_DELETE = false;
		Constants.IS_PING_FOR_DELETE = false;
		String sharkIdTodelete = null;
		try {
			JSONObject jsonObject = mJSONObject.getJSONObject("deletions");
			JSONArray mJSONArraySharks = jsonObject.getJSONArray("sharks");
			JSONArray mJSONArrayPings = jsonObject.getJSONArray("pings");
			JSONArray mJSONArrayImages = jsonObject.getJSONArray("images");
			SQLiteDatabase db = sharkDbAccessLayer.getdataBase();
			int lengthOfsharksDeleted = mJSONArraySharks.length();
			if (lengthOfsharksDeleted > 0) {
				// deleteValuesQuery turns the JSON array into a comma-separated list; each entry
				// is treated below as a single-quoted value.
				sharkIdTodelete = SharkDataBaseAccessLayer
						.deleteValuesQuery(mJSONArraySharks);

				if (sharkIdTodelete != null) {
					String[] tagIds = sharkIdTodelete.split(",");
					for (int i = 0; i < tagIds.length; i++) {

						String sharkId = sharkDbAccessLayer.getsharkID(
								tagIds[i].substring(1, tagIds[i].length() - 1).replace("''", "'"), getApplicationContext());
						if (sharkId != null) {
							// Removes the shark row and every ping, image and video row that
							// points at it.
							deleteWhereIn(db, "ZSHARK", "ZSHARKID", sharkId);
							deleteWhereIn(db, "ZPING", "ZSHARK", sharkId);
							deleteWhereIn(db, "ZIMAGE", "ZSHARK", sharkId);
							deleteWhereIn(db, "ZVIDEO", "ZSHARK", sharkId);
						}
					}
					// A second access layer is opened for the bulk deletion of the whole list.
					SharkDataBaseAccessLayer sharkDbAccessLayer = new SharkDataBaseAccessLayer(
							this);
					sharkDbAccessLayer.open();
					int result2 = sharkDbAccessLayer.deleteNewBulk(sharkIdTodelete);
					if (result2 > 0) {
						Constants.IS_SHARK_FOR_DELETE = true;
					}
				}
			}
			int lengthOfPingsDeleted = mJSONArrayPings.length();
			if (lengthOfPingsDeleted > 0) {
				String pingIdTodelete = SharkDataBaseAccessLayer
						.deleteValuesQuery(mJSONArrayPings);

				if (pingIdTodelete != null) {
					// Pings are deleted by their own id column, not by shark.
					int result = deleteWhereIn(db, "ZPING", "ZPINGID",
							pingIdTodelete);
					if (result > 0) {
						Constants.IS_PING_FOR_DELETE = true;
					}
				}
			}

			int lengthOfImagesDeleted = mJSONArrayImages.length();
			if (lengthOfImagesDeleted > 0) {
				String imageIdToDelete = SharkDataBaseAccessLayer
						.deleteValuesQuery(mJSONArrayImages);

				if (imageIdToDelete != null) {
					// Image deletions also raise IS_PING_FOR_DELETE.
					int resultImage = deleteWhereIn(db, "ZIMAGE", "ZIMAGE_ID",
							imageIdToDelete);

					if (resultImage > 0) {
						Constants.IS_PING_FOR_DELETE = true;
					}

				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Deletes rows whose column matches any id in a comma-separated list, binding each id as a
	 * parameter. Whitespace and one pair of surrounding single quotes are stripped, so "'12',
	 * '34'" becomes the arguments 12 and 34 with the clause column IN (?,?). It returns the number
	 * of rows deleted; an empty list yields one empty argument.
	 */
	private int deleteWhereIn(SQLiteDatabase db, String table, String column,
							  String idList) {
		String[] ids = idList.split(",");
		StringBuilder placeholders = new StringBuilder();
		for (int i = 0; i < ids.length; i++) {
			String id = ids[i].trim();
			// The length check keeps a lone ' from reaching substring(1, 0), which would throw.
			if (id.length() > 1 && id.startsWith("'") && id.endsWith("'")) {
				id = id.substring(1, id.length() - 1);
			}
			ids[i] = id;
			if (i > 0) {
				placeholders.append(",");
			}
			placeholders.append("?");
		}
		return db.delete(table, column + " IN (" + placeholders + ")", ids);
	}

	/**
	 * Writes the parsed response in a fixed order: sharks, images, the newest-deletion list,
	 * pings, then the timestamp. Nothing is written for a null or empty response, and a timestamp
	 * of 0, the value left when the server sent none, is not stored.
	 */
	public void storeResponseInDB(long timestamp, JSONArray deletedSharksArray) {
			SQLiteDatabase db = null;
			if (ocerachFilterResponse != null) {
				int size = ocerachFilterResponse.length;
				if (size > 0) {
					db = sharkDbAccessLayer.getdataBase();

					sharkDbAccessLayer.insertValuesZ_Shark(ocerachFilterResponse);
					sharkDbAccessLayer.insertValuesZ_Image(ocerachFilterResponse);
					if (deletedSharksArray != null)
						sharkDbAccessLayer.deleteNewest(deletedSharksArray);
					sharkDbAccessLayer.insertValuesZ_ping(ocerachFilterResponse);

					if (timestamp != 0) {
						sharkDbAccessLayer.insertValuesTimeStamp(db, timestamp);
					}
				}
			}
	}

	/**
	 * Raises the stop flag so background draw loops exit at their next check.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Constants.stopMapDraw = true;
		if (progress.isShown()) {
			progress.setVisibility(ProgressBar.INVISIBLE);
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Constants.isMapDrawNeeded = false;
	}

	/**
	 * Returns true only for PastYear, Past2Year and All; every other value, and a missing
	 * preference, gives false. It also caches the preferences object in pref.
	 */
	public boolean getQueryType() {

		boolean withPathOrJustPing = false;
		pref = getApplicationContext().getSharedPreferences(
				"SettingsPreferencesActivity", Context.MODE_PRIVATE);

		String activityPreference = pref.getString("activity", null);

		if (activityPreference != null) {

			if (activityPreference.equals("MostRecent")) {
				withPathOrJustPing = false;
			} else if (activityPreference.equals("Last24HrsPing")) {
				withPathOrJustPing = false;
			} else if (activityPreference.equals("Last24HrsPath")) {
				withPathOrJustPing = false;
			} else if (activityPreference.equals("Last72Hrs")) {
				withPathOrJustPing = false;
			} else if (activityPreference.equals("PastWeek")) {
				withPathOrJustPing = false;
			} else if (activityPreference.equals("PastMonth")) {
				withPathOrJustPing = false;
			} else if (activityPreference.equals("PastYear")) {
				withPathOrJustPing = true;
			} else if (activityPreference.equals("Past2Year")
					|| activityPreference.equals("All")) {
				withPathOrJustPing = true;
			}

		}
		return withPathOrJustPing;
	}

	/**
	 * Loads the rows to draw on the calling background thread and, through createQueryForSetting,
	 * sets withPathOrJustPing and pingStartTime. It does nothing when all-sharks drawing has been
	 * stopped. Single-shark mode fills wherePingsArrayList, while a pending track-shark request
	 * first saves the chooser's selection to ZSHARK before querying.
	 */
	void getSharkData() {

		if(!SplashActivity.singleSharkClicked && Constants.stopMapDraw){
			return;
		}

		// The marker lists are reused across draws and emptied before each one.
		if (blue == null) {
			blue = new ArrayList<MarkerOptions>();
		}
		if (orange == null) {
			orange = new ArrayList<MarkerOptions>();
		}
		blue.clear();
		orange.clear();

		if (SplashActivity.singleSharkClicked) {
			try {
				// Tells addMarkersToMap and the path query to record singleSharkLatLong for this
				// draw.
				singleShark = true;
				wherePingsArrayList = retrieveSharkPathFromPingTableForPerformance(SplashActivity.sharkIdForWhereHaveIbeen);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (Constants.IS_TRACK_SHARK_CLICKED) {
			// The request flag is consumed here so the selection is written once per request.
			Constants.IS_TRACK_SHARK_CLICKED = false;
			String queryBasedOnSetting = createQueryForSetting();
			//Update the table for selected columns
			if(ChooserSharkActivity.mSharkInfoList != null){

				// Builds two comma-separated id lists and marks them 1 and 0 in ZSHARK; e.g. with
				// 3 selected and 5 and 9 not, the lists are 3 and 5,9 once the trailing comma is
				// dropped.
				StringBuilder selectedSharkStringBuilder = new StringBuilder();
				StringBuilder unSelectedSharkStringBuilder = new StringBuilder();
				for (int i = 0, size = ChooserSharkActivity.mSharkInfoList.size(); i < size; i++) {
					SharkInfoObject sharkInfoObject =   ChooserSharkActivity.mSharkInfoList.get(i);
					if(sharkInfoObject.getIsSelected().equals("1")){
						selectedSharkStringBuilder.append(sharkInfoObject.getId()).append(",");
					}
					else {
						unSelectedSharkStringBuilder.append(sharkInfoObject.getId()).append(",");
					}
				}
				if(selectedSharkStringBuilder.length() > 0)
					selectedSharkStringBuilder.deleteCharAt(selectedSharkStringBuilder.length() - 1);
				if(unSelectedSharkStringBuilder.length() > 0)
				unSelectedSharkStringBuilder.deleteCharAt(unSelectedSharkStringBuilder.length() - 1);

				String updateIsSelectedChangeQuery = "UPDATE ZSHARK SET ZISSELECTED=1 WHERE ZSHARKID IN ("+ selectedSharkStringBuilder.toString() +")";
				String updateIsSelectedFalseChangeQuery = "UPDATE ZSHARK SET ZISSELECTED=0 WHERE ZSHARKID IN ("+ unSelectedSharkStringBuilder.toString() +")";
				//Update Selected
				try {
					sharkDbAccessLayer.updateSharkTableISelected(updateIsSelectedChangeQuery);
					sharkDbAccessLayer.updateSharkTableISelected(updateIsSelectedFalseChangeQuery);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// createQueryForSetting never returns null, so the list is replaced here on every
			// request.
			if (queryBasedOnSetting != null) {
				mSharkNPingTableJoinedList = retrieveSharkBasedOnSettingForAllSharks(queryBasedOnSetting);
			}

		} else {
			// Same query without touching the selections.
			String queryBasedOnSettting = createQueryForSetting();
			if (queryBasedOnSettting != null) {
				mSharkNPingTableJoinedList = retrieveSharkBasedOnSetting(queryBasedOnSettting);
			} else if (progress.isShown()) {
				progress.setVisibility(ProgressBar.INVISIBLE);
			}
		}

	}

	/**
	 * Returns false for MostRecent, Last24HrsPing or a missing preference, and true for any other
	 * value.
	 */
	public boolean getQueryTypeForToggleView() {

		boolean withPathOrJustPing = false;
		pref = getApplicationContext().getSharedPreferences(
				"SettingsPreferencesActivity", Context.MODE_PRIVATE);

		String activityPreference = pref.getString("activity", null);

		if (activityPreference != null) {

			if (activityPreference.equals("MostRecent")) {
				withPathOrJustPing = false;
				// Just Ping
			} else if (activityPreference.equals("Last24HrsPing")) {
				withPathOrJustPing = false;
				// just Ping
			} else {
				withPathOrJustPing = true;
			}

		}
		return withPathOrJustPing;
	}

	/**
	 * Reopens the render cycle: clears the stop flag, enables the root drawing cache for
	 * snapshots, and only when IS_MAP_REFRESHED is set clears that flag and starts
	 * MapRenderAsyncTask. MapAsyncTask and the path button call this method directly after setting
	 * the flag, to force a redraw.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The database handle is cached for the query helpers.
		if (db == null) {
			db = sharkDbAccessLayer.getdataBase();
		}
		Utility.hideKeyboard(this);
		try {
			// A second keyboard hide runs 600 ms later on the main thread.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					Utility.hideKeyboard(TrackerMapActivity.this);
				}
			}, 600);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Constants.stopMapDraw = false;
		// the root view's drawing cache is used for the snapshot
		mView = mainLayout.getRootView();
		mView.setDrawingCacheEnabled(true);
		try {
			progress.setVisibility(ProgressBar.INVISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (Constants.IS_MAP_REFRESHED) {
			Constants.IS_MAP_REFRESHED = false;
			MapRenderAsyncTask mapAsyncTask = new MapRenderAsyncTask();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				mapAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
			else
				mapAsyncTask.execute((Void[]) null);
		}
	}

	// Fetches the latest data from the server and stores it in the database
	class MapAsyncTask extends AsyncTask<Void, Void, Void> {
		private String serverUrl;

		public MapAsyncTask(String serverUrl) {
			this.serverUrl = serverUrl;
		}

		/**
		 * Stops any draw in progress before the data changes, then swaps the initial loading
		 * dialog for a refresh dialog that is created once and reused.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Constants.stopMapDraw = true;
			if (progress.isShown()) {
				progress.setVisibility(ProgressBar.INVISIBLE);
			}
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (mapRefreshDialog == null) {
						mapRefreshDialog = new ProgressDialog(getParent());
						mapRefreshDialog.setMessage("Refreshing...");
						mapRefreshDialog.setCancelable(true);
						mapRefreshDialog.show();
					} else {
						mapRefreshDialog.show();
					}
					if (mapProgressDialog.isShowing()) {
						mapProgressDialog.dismiss();
					}
				}
			});
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			JSONObject mJSONObject;
			// A boolean resource picks the dev or the production call to the same URL.
			if (getResources().getBoolean(R.bool.isDevBuild)) {
				mJSONObject = ServiceResponse.serverResponseDev(serverUrl);
			} else {
				mJSONObject = ServiceResponse.serverResponse(serverUrl);
			}
			// A missing 'sharks' array leaves mJSONArray null, so nothing is stored, but deletions
			// are still applied below.
			JSONArray mJSONArray = null;
			try {
				mJSONArray = mJSONObject.getJSONArray("sharks");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A missing timestamp leaves 0, which storeResponseInDB skips, and the refresh dialog
			// is closed early.
			long timeStamp = 0;
			try {
				timeStamp = mJSONObject.getLong("timestamp");
			} catch (Exception e) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (mapRefreshDialog != null && mapRefreshDialog.isShowing()) {
							mapRefreshDialog.dismiss();
						}
					}
				});
				e.printStackTrace();
			}
			if (mJSONArray != null) {
				ocerachFilterResponse = parseJSONObject(mJSONArray);
				JSONArray deletedSharksArray;
				try {
					// optJSONObject returns null when 'deletions' is absent, so the chained call
					// throws and an empty array is used instead.
					deletedSharksArray = mJSONObject.optJSONObject("deletions").optJSONArray("sharks");
				} catch (Exception e) {
					deletedSharksArray = new JSONArray();
				}
				storeResponseInDB(timeStamp, deletedSharksArray);
			} else {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (mapRefreshDialog != null && mapRefreshDialog.isShowing()) {
							mapRefreshDialog.dismiss();
						}
					}
				});
			}
			// Deletions run after the inserts, so rows inserted above can still be removed here.
			parseDeletionsValue(mJSONObject);
			return null;
		}

		/**
		 * Sets IS_MAP_REFRESHED and calls onResume directly, which clears the stop flag raised in
		 * onPreExecute and starts a redraw from the new data.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (mapRefreshDialog.isShowing()) {
				mapRefreshDialog.dismiss();
			}
			Constants.IS_MAP_REFRESHED = true;
			onResume();
		}
	}

	// Asynchrnous Map Draw Task
	class MapRenderAsyncTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog mapRefreshDialogd;

		 boolean withPathOrOnlyPing;

		/**
		 * withPathOrOnlyPing is set to true just before the check, so the blocking Please wait
		 * dialog is shown here; the map is then cleared and zoomed out one step before the new
		 * data arrives.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			if (mapRefreshDialogd == null) {
				mapRefreshDialogd = new ProgressDialog(getParent());
				mapRefreshDialogd.setMessage("Please wait...");
				mapRefreshDialogd.setCancelable(false);
			}
			withPathOrOnlyPing = true;
			if (withPathOrOnlyPing) {
				mapRefreshDialogd.show();
			} else {
				if (!progress.isShown()) {
					progress.setVisibility(ProgressBar.VISIBLE);
				}
			}
			mMap.clear();
			CameraUpdate cu2 = CameraUpdateFactory.zoomOut();
			mMap.moveCamera(cu2);
			mMap.animateCamera(cu2);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Any failure while loading is printed, and drawing still starts with whatever the
				// lists hold.
				getSharkData();

			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);


			// After a manual refresh the flag is consumed and the progress bar is left as is;
			// otherwise the bar is hidden.
			if (Constants.launchedFromSettingTab) {
				Constants.launchedFromSettingTab = false;
			} else if (progress.isShown()) {
				progress.setVisibility(ProgressBar.INVISIBLE);
			}
			if (mapRefreshDialogd != null && mapRefreshDialogd.isShowing()) {
				mapRefreshDialogd.dismiss();
			}

			// 0 differs from MAP_SNAPSHOT, so this draws the loaded data.
			startSharkRender(0);

		}

	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * Fetches the map once from the layout's SupportMapFragment; getMap can return null, and then
	 * setup is skipped and mMap stays null.
	 */
	private void setUpMapIfNeeded() {
		if (mMap == null) {
			mMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map_fragment)).getMap();

			if (mMap != null) {
				setUpMap();
			}
		}
	}

	/**
	 * Hybrid tiles, zoom buttons and marker listeners; the info-window listener is set later by
	 * addMarkersToMap.
	 */
	private void setUpMap() {
		mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
		mMap.getUiSettings().setZoomControlsEnabled(true);

		mMap.setOnMarkerClickListener(this);
		mMap.setOnMarkerDragListener(this);

	}

	/**
	 * Marker options added in the current draw, split by pin colour; emptied in getSharkData.
	 */
	ArrayList<MarkerOptions> blue = new ArrayList<MarkerOptions>();
	ArrayList<MarkerOptions> orange = new ArrayList<MarkerOptions>();

	/**
	 * Position of the last single-shark marker or ping, written only while singleShark is true.
	 */
	LatLng singleSharkLatLong;
	boolean singleShark = false;

	// Adds a marker at a single location
	private void addMarkersToMap(LatLng sharkpings,
								 Drawable whichColorPin, String sharkName, String pingDate,
								 boolean isLast, String color) {
		// Uses a colored icon.

		SimpleDateFormat formater1 = new SimpleDateFormat(
				"MMM dd, yyyy  hh:mm aaa");
		// Falls back to the current time when the text cannot be parsed. The word at is removed
		// first so the text fits the two-space pattern, then it is formatted back and the double
		// space becomes ' at ', e.g. '<day> at 10:30 PM' turns into '<day>  10:30 PM', is parsed,
		// and comes out again as '<day> at 10:30 PM'.
		Date pingdate = new Date();
		try {
			pingDate = pingDate.replace("at", "");
			pingdate = formater1.parse(pingDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		SimpleDateFormat formater2 = new SimpleDateFormat(
				"MMM dd, yyyy  hh:mm aaa");

		String strPingDate = formater2.format(pingdate).replace("  ", " at ");

		// With a pin drawable the marker uses its bitmap, so the drawable must be a
		// BitmapDrawable. Blue pins are flat against the map surface and kept in blue; every other
		// colour name goes to orange.
		if (whichColorPin != null) {

			LatLng mLatLng = sharkpings;

			if (singleShark) {
				singleSharkLatLong = mLatLng;
			}
			Bitmap icon = ((BitmapDrawable) whichColorPin).getBitmap();
			if (color.equals("Blue")) {

				MarkerOptions markerOptions = new MarkerOptions()
						.position(mLatLng).title("" + sharkName)
						.snippet("" + strPingDate).flat(true)
						.icon(BitmapDescriptorFactory.fromBitmap(icon));
				mMap.addMarker(markerOptions);
				blue.add(markerOptions);

			} else {
				MarkerOptions markerOptions = new MarkerOptions()
						.position(mLatLng).title("" + sharkName)
						.snippet("" + strPingDate)
						.icon(BitmapDescriptorFactory.fromBitmap(icon));
				mMap.addMarker(markerOptions);
				orange.add(markerOptions);
			}
		} else {// Default one can be used to change the image of the marker
			// Without a drawable a default marker with hue 210 is used, and it is added to neither
			// list.
			LatLng mLatLng = sharkpings;
			mMap.addMarker(new MarkerOptions().position(mLatLng)
					.title("" + sharkName).snippet("" + strPingDate)
					.icon(BitmapDescriptorFactory.defaultMarker(210f)));
		}
		mMap.setOnInfoWindowClickListener(this);
		LatLng fromSharkId = null;
		double latitude = 0, longitude = 0;
		if (SplashActivity.singleSharkClicked && wherePingsArrayList != null
				&& wherePingsArrayList.size() > 0) {
			latitude = Double.parseDouble(wherePingsArrayList.get(0)
					.getLatitude());
			longitude = Double.parseDouble(wherePingsArrayList.get(0)
					.getLongitude());
		} else {
			if (mSharkNPingTableJoinedList != null
					&& mSharkNPingTableJoinedList.size() > 0) {
				latitude = Double.parseDouble(mSharkNPingTableJoinedList.get(0)
						.getLatitude());
				longitude = Double
						.parseDouble(mSharkNPingTableJoinedList.get(0)
								.getLongitude());
			}
		}

		fromSharkId = new LatLng(latitude, longitude);
		// singleShark is reset after the first marker, so only one marker per draw records
		// singleSharkLatLong.
		if (singleShark) {
			singleShark = !singleShark;
		}

		// The last marker of a draw hides the progress bar and closes the refresh dialog.
		if (isLast) {

			getQueryTypeForToggleView();

			if (progress.isShown()) {
				progress.setVisibility(ProgressBar.INVISIBLE);
			}
			if (mapRefreshDialog != null && mapRefreshDialog.isShowing()) {
				mapRefreshDialog.dismiss();
			}
		}

	}

	/**
	 * Same as the single-point version, but the marker goes at the last point of the list, the
	 * newest ping because paths are queried oldest first. An empty list makes get(size - 1) throw
	 * before any marker is added.
	 */
	private void addMarkersToMap(ArrayList<LatLng> sharkpings,
								 Drawable whichColorPin, String sharkName, String pingDate,
								 boolean isLast, String color) {
		// Uses a colored icon.

		SimpleDateFormat formater1 = new SimpleDateFormat(
				"MMM dd, yyyy  hh:mm aaa");
		Date pingdate = new Date();
		try {
			pingDate = pingDate.replace("at", "");

			pingdate = formater1.parse(pingDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		SimpleDateFormat formater2 = new SimpleDateFormat(
				"MMM dd, yyyy  hh:mm aaa");

		String strPingDate = formater2.format(pingdate).replace("  ", " at ");

		int size = sharkpings.size();
		if (whichColorPin != null) {

			LatLng mLatLng = sharkpings.get(size - 1);

			if (singleShark) {
				singleSharkLatLong = mLatLng;

			}
			Bitmap icon = ((BitmapDrawable) whichColorPin).getBitmap();
			if (color.equals("Blue")) {

				MarkerOptions markerOptions = new MarkerOptions()
						.position(mLatLng).title("" + sharkName)
						.snippet("" + strPingDate).flat(true)
						.icon(BitmapDescriptorFactory.fromBitmap(icon));
				mMap.addMarker(markerOptions);
				blue.add(markerOptions);

			} else {
				MarkerOptions markerOptions = new MarkerOptions()
						.position(mLatLng).title("" + sharkName)
						.snippet("" + strPingDate)
						.icon(BitmapDescriptorFactory.fromBitmap(icon));
				mMap.addMarker(markerOptions);
				orange.add(markerOptions);
			}
		} else {// Default one can be used to change the image of the marker
			LatLng mLatLng = sharkpings.get(size - 1);
			mMap.addMarker(new MarkerOptions().position(mLatLng)
					.title("" + sharkName).snippet("" + strPingDate)
					.icon(BitmapDescriptorFactory.defaultMarker(210f)));
		}
		mMap.setOnInfoWindowClickListener(this);
		// Failures in this tail are printed so that a bad coordinate string does not abort the
		// caller.
		try {
			LatLng fromSharkId = null;
			double latitude = 0, longitude = 0;
			if (SplashActivity.singleSharkClicked && wherePingsArrayList != null
					&& wherePingsArrayList.size() > 0) {
				latitude = Double.parseDouble(wherePingsArrayList.get(0)
						.getLatitude());
				longitude = Double.parseDouble(wherePingsArrayList.get(0)
						.getLongitude());
			} else {
				if (mSharkNPingTableJoinedList != null
						&& mSharkNPingTableJoinedList.size() > 0) {
					latitude = Double
							.parseDouble(mSharkNPingTableJoinedList.get(0)
									.getLatitude());
					longitude = Double
							.parseDouble(mSharkNPingTableJoinedList.get(0)
									.getLongitude());
				}
			}

			fromSharkId = new LatLng(latitude, longitude);
			if (singleShark) {
				singleShark = !singleShark;
			}

			if (isLast) {

				getQueryTypeForToggleView();

				if (progress.isShown()) {
					progress.setVisibility(ProgressBar.INVISIBLE);
				}
				if (mapRefreshDialog != null && mapRefreshDialog.isShowing()) {
					mapRefreshDialog.dismiss();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Combines the root view's drawing cache with the map bitmap from GoogleMap.snapshot, writes
	 * the result to share.jpg in external storage and sends it with ACTION_SEND. mFile is null
	 * when writing failed, which skips the share.
	 */
	class TakeSnapShot extends AsyncTask<Void, Void, Void> {
		File mFile;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is created once, with the parent activity as context, and reused.
			if (takeSnapshotDialog == null) {
				takeSnapshotDialog = new ProgressDialog(getParent());
				takeSnapshotDialog.setMessage("Please wait...");
				takeSnapshotDialog.setCancelable(false);
			}
			if (!takeSnapshotDialog.isShowing()) {
				takeSnapshotDialog.show();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				int statusbarHeight = statusBar();
				Rect rectf = new Rect();
				topHeaderMenu.getLocalVisibleRect(rectf);
				Bitmap backBitmap = mView.getDrawingCache();
				// New bitmap with the screen's size and config, so the screen is drawn at 0,0 and
				// the map image on top of it.
				Bitmap bmOverlay = Bitmap.createBitmap(backBitmap.getWidth(),
						backBitmap.getHeight(), backBitmap.getConfig());

				Canvas canvas = new Canvas(bmOverlay);
				canvas.drawBitmap(backBitmap, 0, 0, null);
				// The map image starts below the header plus the status-bar offset; e.g. a 120 px
				// header and a 50 px offset place it at y = 170.
				canvas.drawBitmap(snapshot, 0, topHeaderMenu.getHeight()
						+ statusbarHeight, null);

				if (backBitmap != null) {
					// Save

					mFile = new File(
							Environment.getExternalStorageDirectory(),
							"share.jpg");

					// Any previous share.jpg is removed before writing.
					if (mFile.exists()) {
						mFile.delete();
					}
					try {
						OutputStream out = new FileOutputStream(mFile);
						// Quality 100; the stream is flushed only when compress reports success.
						if (bmOverlay.compress(Bitmap.CompressFormat.PNG, 100,
								out)) {
							out.flush();
						}
						out.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						mFile = null;
					} catch (IOException e) {
						e.printStackTrace();
						mFile = null;
					}

				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// The dialog is closed whether or not the file was written.
			if (takeSnapshotDialog.isShowing()) {
				takeSnapshotDialog.dismiss();
			}

			// The intent carries the file URI as its stream and a fixed hashtag text.
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			if (mFile != null) {

				Uri screenshotUri = Uri.fromFile(mFile);
				sharingIntent.setType("image/jpg");

				sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM,
						screenshotUri);
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
						"  #BRALARIO www.bralario.org   " + "");
				startActivity(sharingIntent);
			}
		}

	}

	// From Marker Navigation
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
	 * Returning false keeps the map's default handling, which opens the marker's info window.
	 */
	@Override
	public boolean onMarkerClick(Marker arg0) {

		return false;
	}

	// To Show Dialog

	private void showDialog(final Marker arg0) {
		// Builds a dialog 60% of the screen wide, e.g. 648 px on a 1080 px screen, with a
		// transparent background, offering the shark's profile and its path.
		final Dialog infoWindowDialog = new Dialog(getParent(),
				R.style.CustomInfoWindowDialog);
		int screenWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.60);
		infoWindowDialog.getWindow().setLayout(screenWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		View view = getLayoutInflater()
				.inflate(R.layout.dialog_map_info_window, null);

		infoWindowDialog.setContentView(view);

		infoWindowDialog.setCancelable(true);
		infoWindowDialog.setCanceledOnTouchOutside(true);
		infoWindowDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		LinearLayout sharkProfile = (LinearLayout) view
				.findViewById(R.id.shark_profile);
		LinearLayout sharkPath = (LinearLayout) view
				.findViewById(R.id.shark_path);
		// shark profile
		sharkProfile.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				infoWindowDialog.dismiss();
				// The marker title is the shark name, the key used to find the row in whichever
				// list is active.
				String sharkName = arg0.getTitle();

				Intent intent = new Intent(getParent(),
						SharkDetailActivity.class);

				intent.putExtra("isInfoWindow", true);
				SharkNPingTableJoinedObj mSharkNPingTableJoinedObj = null;
				SharkInfoObject mSharkNPingTableJoinedObj1;

				// Single-shark mode looks the name up in the path pings, otherwise in the
				// per-shark list; both branches copy the same fields from the full database record
				// into extras. If no row matches, the detail screen opens with only isInfoWindow
				// set.
				if (SplashActivity.singleSharkClicked) {
					mSharkNPingTableJoinedObj = Utility
							.getObjectForSharkDetails(wherePingsArrayList,
									sharkName);

					if (mSharkNPingTableJoinedObj != null) {

						mSharkNPingTableJoinedObj1 = sharkDbAccessLayer
								.getsharkDetail(Integer
										.parseInt(mSharkNPingTableJoinedObj.getIdShark()),
										getApplicationContext());

						intent.putExtra("sharkId",
								mSharkNPingTableJoinedObj1.getId());
						intent.putExtra("sharkName",
								mSharkNPingTableJoinedObj1.getName());
						intent.putExtra("sharkSpecies",
								mSharkNPingTableJoinedObj1.getSpecies());
						intent.putExtra("sharkGender",
								mSharkNPingTableJoinedObj1.getGender());
						intent.putExtra("sharkStageOfLife",
								mSharkNPingTableJoinedObj1.getStageOfLife());
						intent.putExtra("sharkLength",
								mSharkNPingTableJoinedObj1.getLength());
						intent.putExtra("sharkWeight",
								mSharkNPingTableJoinedObj1.getWeight());
						intent.putExtra("sharkTagDate",
								mSharkNPingTableJoinedObj1.getTagDate());
						intent.putExtra("sharkTagID",
								mSharkNPingTableJoinedObj1.getTagIdNumber());
						intent.putExtra("sharkTagLocation",
								mSharkNPingTableJoinedObj1.getTagLocation());
						intent.putExtra("sharkDescription",
								mSharkNPingTableJoinedObj1.getDescription());
						intent.putExtra("sharkProfile",
								mSharkNPingTableJoinedObj1.getProfile_url());

					}

				} else {
					mSharkNPingTableJoinedObj = Utility
							.getObjectForSharkDetails(
									mSharkNPingTableJoinedList, sharkName);

					if (mSharkNPingTableJoinedObj != null) {

						mSharkNPingTableJoinedObj1 = sharkDbAccessLayer
								.getsharkDetail(Integer
										.parseInt(mSharkNPingTableJoinedObj.getIdShark()),
										getApplicationContext());

						intent.putExtra("sharkId",
								mSharkNPingTableJoinedObj1.getId());
						intent.putExtra("sharkName",
								mSharkNPingTableJoinedObj1.getName());
						intent.putExtra("sharkSpecies",
								mSharkNPingTableJoinedObj1.getSpecies());
						intent.putExtra("sharkGender",
								mSharkNPingTableJoinedObj1.getGender());
						intent.putExtra("sharkStageOfLife",
								mSharkNPingTableJoinedObj1.getStageOfLife());
						intent.putExtra("sharkLength",
								mSharkNPingTableJoinedObj1.getLength());
						intent.putExtra("sharkWeight",
								mSharkNPingTableJoinedObj1.getWeight());
						intent.putExtra("sharkTagDate",
								mSharkNPingTableJoinedObj1.getTagDate());
						intent.putExtra("sharkTagID",
								mSharkNPingTableJoinedObj1.getTagIdNumber());
						intent.putExtra("sharkTagLocation",
								mSharkNPingTableJoinedObj1.getTagLocation());
						intent.putExtra("sharkDescription",
								mSharkNPingTableJoinedObj1.getDescription());
						intent.putExtra("sharkProfile",
								mSharkNPingTableJoinedObj1.getProfile_url());

					}

				}

				// Sets the SetGet details flag, then the tab group parent starts the detail screen
				// as its child.
				SetGet.setDetails(true);
				((TabGroupActivity) getParent()).startChildActivity(
						"SharkDetailActivity", intent);

			}

		});

		// shark path
		sharkPath.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				infoWindowDialog.dismiss();
				// Switches the map to one shark's path: sets the activity preference to All, marks
				// only this shark as selected in ZSHARK, SELECTED_SHARKS and the chooser's
				// in-memory list, enters single-shark mode and forces a redraw through onResume.
				String sharkName = arg0.getTitle();

				SharkNPingTableJoinedObj shark = null;

				if (SplashActivity.singleSharkClicked) {
					shark = Utility.getObjectForSharkDetails(
							wherePingsArrayList, sharkName);
				} else {
					shark = Utility.getObjectForSharkDetails(
							mSharkNPingTableJoinedList, sharkName);
				}

				if (shark != null) {

					setActivityPreferences("All");

					String isSelectedChangeQuery = "UPDATE ZSHARK SET ZISSELECTED=0";
					sharkDbAccessLayer.updateSharkTableISelected(isSelectedChangeQuery);  // Update All Sharks to zero
					sharkDbAccessLayer.updateSharkTableISelected("UPDATE SELECTED_SHARKS SET ZISSELECTED=0");

					isSelectedChangeQuery = "UPDATE ZSHARK SET ZISSELECTED=1 WHERE ZSHARKID="+ shark.getIdShark();

					sharkDbAccessLayer.updateSharkTableISelected(isSelectedChangeQuery);                 //Update Specific Shark to 1

					int id = Integer.parseInt(shark.getIdShark());
					sharkDbAccessLayer.updateSharkTableISelected("UPDATE SELECTED_SHARKS SET ZISSELECTED=1 WHERE ZSHARKID=" + id);

					if(ChooserSharkActivity.mSharkInfoList !=null && ChooserSharkActivity.mSharkInfoList.size()>0 ){
						for (int i = 0; i < ChooserSharkActivity.mSharkInfoList.size(); i++) {
							if (ChooserSharkActivity.mSharkInfoList.get(i).getId().equals(shark.getIdShark())) {
								ChooserSharkActivity.mSharkInfoList.get(i).setIsSelected("1");
							} else {
								ChooserSharkActivity.mSharkInfoList.get(i).setIsSelected("0");
							}
						}
					}
					SplashActivity.singleSharkClicked = true;
					SplashActivity.sharkIdForWhereHaveIbeen = shark.getIdShark();
					Constants.stopMapDraw = false;
					Constants.IS_MAP_REFRESHED = true;
					onResume();
				}


			}

		});

		if (infoWindowDialog != null && !infoWindowDialog.isShowing()) {
			infoWindowDialog.show();
		}

	}

	/**
	 * Stores the time-window choice read by createQueryWithActivitySetting and both getQueryType
	 * methods; commit writes it synchronously.
	 */
	public void setActivityPreferences(String activitySelection) {
		SharedPreferences pref = getApplicationContext().getSharedPreferences(
				"SettingsPreferencesActivity", MODE_PRIVATE);

		SharedPreferences.Editor editor1 = pref.edit();
		editor1.putString("activity", activitySelection);
		editor1.commit();
	}

	/**
	 * Tapping an info window closes it and opens the custom dialog instead.
	 */
	@Override
	public void onInfoWindowClick(Marker arg0) {
		arg0.hideInfoWindow();
		showDialog(arg0);

	}

	/**
	 * Replaces any earlier dialog with a 95%-wide modal one that back presses and outside taps
	 * cannot close; only the confirm button dismisses it. The checkbox stores its state at once in
	 * DialogPreference.
	 */
	public void showConfirmationDialog() {


		if (dialog != null) {
			// The earlier dialog is cancelled and dropped so only one exists.
			dialog.cancel();
			dialog = null;
		}
		dialog = new Dialog(getParent(), R.style.CustomInfoWindowDialog);
		int screenWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.95);
		dialog.getWindow().setLayout(screenWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		final CheckBox checkBox = (CheckBox) dialog
				.findViewById(R.id.checkBoxDontShow);
		checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkBox.isChecked()) {
					setDialogpreference(true);
				} else {
					setDialogpreference(false);
				}

			}
		});
		TextView confirmBtn = (TextView) dialog.findViewById(R.id.confirmBtn);

		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming clears isDialogShown, so startSharkRender stops offering the dialog
				// for the rest of the process.
				isDialogShown = false;
				dialog.dismiss();

			}
		});

		dialog.show();

	}

	/**
	 * Persists the don't-show choice under isChecked; getDialogpreference reads it back with false
	 * as default, so the dialog is offered until the box is ticked.
	 */
	public void setDialogpreference(boolean isChecked) {

		SharedPreferences pref = getApplicationContext().getSharedPreferences(
				"DialogPreference", MODE_PRIVATE);

		SharedPreferences.Editor editor1 = pref.edit();
		editor1.putBoolean("isChecked", isChecked);
		editor1.commit();

	}

	public boolean getDialogpreference() {
		SharedPreferences pref = getApplicationContext().getSharedPreferences(
				"DialogPreference", MODE_PRIVATE);

		boolean isChecked = pref.getBoolean("isChecked", false);

		return isChecked;

	}

	@Override
	public void onCameraChange(CameraPosition arg0) {

	}

	/**
	 * Schedules a single header flip 10 s later; the task cancels the timer after its first run,
	 * and each call replaces myTimerGlobal.
	 */
	public void startTimer() {

		myTimerGlobal = new Timer();
		myTimerGlobal.schedule(new TimerTask() {
			@Override
			public void run() {
				UpdateGUI();
				myTimerGlobal.cancel();
			}
		}, 10000, 10000);

		isGlobalTimerOn = true;
	}

	/**
	 * Must run only after startTimer, since myTimerGlobal is null before that.
	 */
	public void cancelTimer() {
		isGlobalTimerOn = false;
		myTimerGlobal.cancel();
	}

	/**
	 * Replaces the main layout with the fragment, optionally pushing the change on the back stack.
	 */
	void addFragment(Fragment fragment, boolean addToBackStack, int transition) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.mainLayout, fragment);
		ft.setTransition(transition);
		if (addToBackStack) {
			ft.addToBackStack(null);
		}
		ft.commit();
	}

	@Override
	public void onBackPressed() {
		finishFragmentOrActivity();
	}

	/**
	 * Back pops one fragment when any are stacked and finishes the activity otherwise.
	 */
	public void finishFragmentOrActivity(){
		FragmentManager manager = getSupportFragmentManager();
		if(manager.getBackStackEntryCount() > 0){
			getSupportFragmentManager().popBackStack();
		}else{
			finish();
		}
	}

	/**
	 * Draws one pin per shark from mSharkNPingTableJoinedList. Colour, coordinates and label are
	 * worked out in doInBackground and handed over one holder at a time through publishProgress,
	 * so markers are added on the UI thread; the bounds of all points then frame the camera.
	 */
	class DrawPins extends
			AsyncTask<Void, DrawPinsViewHolder, Void> {
		LatLngBounds.Builder builder = null;
		ArrayList<SharkNPingTableJoinedObj> sharkNPingTableJoinedObjArrayList;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			builder = new LatLngBounds.Builder();
			if (!progress.isShown()) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						progress.setVisibility(ProgressBar.VISIBLE);
					}
				});

			}
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onProgressUpdate(final DrawPinsViewHolder... values) {
			boolean isLast = false;
			// Updates that arrive after a stop are dropped without adding markers.
			if(!Constants.stopMapDraw) {
				DrawPinsViewHolder drawPinsViewHolder = values[0];
				try {
					// The holder at the last index triggers the final cleanup in addMarkersToMap;
					// e.g. with 8 sharks, position 7.
					if (drawPinsViewHolder.position == mSharkNPingTableJoinedList.size() - 1) {
						isLast = true;
					}
					addMarkersToMap(
							drawPinsViewHolder.locationOfShark,
							drawPinsViewHolder.whichColorPin,
							drawPinsViewHolder.sharkName,
							drawPinsViewHolder.dateTime,
							isLast, drawPinsViewHolder.which
					);
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				super.onProgressUpdate(values);
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (mSharkNPingTableJoinedList != null) {
				int size = mSharkNPingTableJoinedList.size();
				for (int i = 0; i < size; i++) {
					final int position = i;
					// Checked before each shark so a stop or refresh ends the loop quickly.
					if (Constants.stopMapDraw) {
						return null;
					}
					try {
						DrawPinsViewHolder drawPinsViewHolder = new DrawPinsViewHolder();
						drawPinsViewHolder.position = position;
						SharkNPingTableJoinedObj joinedObj = mSharkNPingTableJoinedList.get(i);
						double latitude = Double.parseDouble(joinedObj.getLatitude());
						double longitude = Double.parseDouble(joinedObj.getLongitude());
						String species = joinedObj.getSpecies();

						// The colour comes from the latest ping time returned by getSharkPings and
						// the species; getPingColor gives the colour name and checkPingColor the
						// matching drawable.
						long pingDate = Long
								.parseLong(sharkDbAccessLayer
										.getSharkPings(
												Integer.parseInt(joinedObj.getIdShark()),
												TrackerMapActivity.this));

						String which = Utility.getPingColor(TrackerMapActivity.this, pingDate, species);

						LatLng locationOfShark = new LatLng(latitude, longitude);
						// Each drawn point widens the bounds used for the final camera move.
						builder.include(locationOfShark);
						drawPinsViewHolder.locationOfShark = locationOfShark;

						String sharkName = joinedObj.getName();

						String dateTime = Utility
								.convertEpochToDate(joinedObj
										.getLatestPing());
						drawPinsViewHolder.sharkName = sharkName;
						drawPinsViewHolder.dateTime = dateTime;
						final Drawable whichColorPin = Utility.checkPingColor(
								TrackerMapActivity.this, pingDate, species);
						drawPinsViewHolder.whichColorPin = whichColorPin;
						drawPinsViewHolder.which = which;

						publishProgress(drawPinsViewHolder);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
			return null;
		}

		/**
		 * Fits the camera to all points with no padding; when no point was included build throws
		 * and the camera stays where it was. All loading indicators are then closed.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			int padding = 0;
			try {
				LatLngBounds bounds = builder.build();
				CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds,
						padding);
				mMap.moveCamera(cu);
				mMap.animateCamera(cu);
			} catch (Exception ex) {

			}
			if (mapRefreshDialog != null && mapRefreshDialog.isShowing()) {
				mapRefreshDialog.dismiss();
			}

			if (mapProgressDialog != null && mapProgressDialog.isShowing()) {
				mapProgressDialog.dismiss();
			}
			if (progress.isShown()) {
				progress.setVisibility(ProgressBar.INVISIBLE);
			}
		}
	}

	/**
	 * Values computed off the UI thread for one pin.
	 */
	class DrawPinsViewHolder {
		LatLng locationOfShark;
		String sharkName;
		String dateTime;
		Drawable whichColorPin;
		String which;
		int position;
	}

	/**
	 * Draws each shark's ping path as a polyline with a marker at its newest point. For every
	 * shark row it queries that shark's pings, builds the line and the bounds in the background,
	 * and publishes one holder per shark for the UI thread to add.
	 */
	class DrawPinsWithPath extends
			AsyncTask<Void, DrawPinsWithPathViewHolder, Void> {
		LatLngBounds.Builder builder = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			builder = new LatLngBounds.Builder();
			if (!progress.isShown()) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						progress.setVisibility(ProgressBar.VISIBLE);
					}
				});

			}
		}

		@Override
		protected void onProgressUpdate(DrawPinsWithPathViewHolder... values) {
			if(!Constants.stopMapDraw){
				DrawPinsWithPathViewHolder drawPinsWithPathViewHolder = values[0];
				int size = drawPinsWithPathViewHolder.sharkNPingTableJoinedObjArrayListPingSize;
				// A shark with no pings in the window draws nothing.
				if (size > 0) {

					try {
						// The last ping in the oldest-first list is the newest; its time and
						// species pick the pin colour.
						SharkNPingTableJoinedObj shark = drawPinsWithPathViewHolder.sharkNPingTableJoinedObjArrayList.get(size - 1);
						Drawable whichColorPin;
						long pingDate = Long.parseLong(shark.getDatetime());
						whichColorPin = Utility.checkPingColor(
								TrackerMapActivity.this, pingDate,
								shark.getSpecies());

						mMap.addPolyline(drawPinsWithPathViewHolder.pathOfSharkArray);
						String dateTimeForSharkPathVisited = Utility
								.convertEpochToDate(shark.getDatetime());
						String which = Utility.getPingColor(TrackerMapActivity.this, pingDate, shark.getSpecies());

						try {
							// A marker failure is ignored, so the line already added stays on the
							// map.
							addMarkersToMap(drawPinsWithPathViewHolder.latlngValues, whichColorPin,
									shark.getName(), dateTimeForSharkPathVisited,
									drawPinsWithPathViewHolder.isLast, which);
						}catch (Exception ex){

						}


					}catch (Exception ex){
						ex.printStackTrace();
					}


				}
				super.onProgressUpdate(values);
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (mSharkNPingTableJoinedList != null) {
				int allWhereIveBeenCount = mSharkNPingTableJoinedList.size();
				for (int m = 0; m < allWhereIveBeenCount; m++) {
					if (Constants.stopMapDraw) {
						return null;
					}
					try {
						DrawPinsWithPathViewHolder drawPinsWithPathViewHolder = new DrawPinsWithPathViewHolder();
						SharkNPingTableJoinedObj sharkObj = mSharkNPingTableJoinedList.get(m);
						// Uses pingStartTime from the query just built, or a two-year window when
						// it is 0.
						ArrayList<SharkNPingTableJoinedObj> sharkNPingTableJoinedObjArrayList = retrieveSharkPathFromPingTableAllShark(sharkObj.getIdShark());
						drawPinsWithPathViewHolder.sharkNPingTableJoinedObjArrayList = sharkNPingTableJoinedObjArrayList;
						if (sharkNPingTableJoinedObjArrayList == null) {
							continue;
						}

						int sharkNPingTableJoinedObjArrayListPingSize = sharkNPingTableJoinedObjArrayList
								.size();
						drawPinsWithPathViewHolder.sharkNPingTableJoinedObjArrayListPingSize = sharkNPingTableJoinedObjArrayListPingSize;
						PolylineOptions pathOfShark = new PolylineOptions();
						for (int i = 0; i < sharkNPingTableJoinedObjArrayListPingSize; i++) {
							if (Constants.stopMapDraw) {
								return null;
							}
							SharkNPingTableJoinedObj shark = sharkNPingTableJoinedObjArrayList.get(i);
							double latitude = Double.parseDouble(shark
									.getLatitude());
							double longitude = Double.parseDouble(shark
									.getLongitude());
							LatLng location = new LatLng(latitude, longitude);
							// The final point is kept for the marker.
							if (i == sharkNPingTableJoinedObjArrayListPingSize - 1) {
								drawPinsWithPathViewHolder.latlngValues = location;
							}
							builder.include(location);
							// A colour is picked at random from the first seven entries of
							// Constants.colorCodes at each point; a polyline has one colour, so
							// the last pick applies to the whole line.
							pathOfShark.add(location).width(2)
									.color(Constants.colorCodes[(int) (7 * Math.random())]);
						}
						drawPinsWithPathViewHolder.pathOfSharkArray = pathOfShark;
						// isLast marks the final shark so addMarkersToMap can hide the loading
						// indicators; e.g. with 5 sharks, m == 4.
						drawPinsWithPathViewHolder.isLast = (m == (allWhereIveBeenCount) - 1);
						publishProgress(drawPinsWithPathViewHolder);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
			return null;
		}

		/**
		 * Same camera fitting as DrawPins but with 20 px padding.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				LatLngBounds bounds = builder.build();
				int padding = 20;
				CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds,
						padding);
				mMap.moveCamera(cu);
				mMap.animateCamera(cu);

			}catch (Exception ex){

			}

			if (mapProgressDialog != null && mapProgressDialog.isShowing()) {
				mapProgressDialog.dismiss();
			}
			if (progress.isShown()) {
				progress.setVisibility(ProgressBar.INVISIBLE);
			}

		}

	}

	/**
	 * One shark's ping list and its size, the finished line, the newest point and whether it is
	 * the last shark.
	 */
	class DrawPinsWithPathViewHolder {
		ArrayList<SharkNPingTableJoinedObj> sharkNPingTableJoinedObjArrayList;
		int sharkNPingTableJoinedObjArrayListPingSize;
		PolylineOptions pathOfSharkArray;
		boolean isLast;
		LatLng latlngValues;

	}
	/**
	 * Chooses the drawing task from withPathOrJustPing, which getSharkData set through
	 * createQueryWithActivitySetting: every time window except MostRecent and Last24HrsPing draws
	 * paths, and a missing preference keeps the previous choice.
	 */
	public void drawMapPins() {
		if (withPathOrJustPing) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

				DrawPinsWithPath drawPinsWithPath = new DrawPinsWithPath();
				drawPinsWithPath.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

			} else {
				DrawPinsWithPath drawPinsWithPath = new DrawPinsWithPath();
				drawPinsWithPath.execute();
			}

		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				DrawPins drawPins = new DrawPins();
				drawPins.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

			} else {
				DrawPins drawPins = new DrawPins();
				drawPins.execute();
			}

		}
	}

	/**
	 * Builds text that is passed as the table argument of SQLiteDatabase.query, which puts SELECT
	 * * FROM in front of it. It joins sharks to pings for selected sharks, adds the gender and
	 * stage-of-life conditions, appends the time window, orders by ping time and groups by shark
	 * so each shark gives one row.
	 */
	public String createQueryForSetting() {
		String getGenderVal = getGenderSettings();
		String getStageOfLife = getSOLSettings();
		String SQL_QUERY;

		if (getGenderVal.equals("") && getStageOfLife.equals("")) {
			SQL_QUERY = " (select * from (" +
					"SELECT * FROM ZSHARK  sharkTable INNER JOIN ZPING pingTable ON sharkTable .ZSHARKID =pingTable .ZSHARK WHERE ZISSELECTED=1 ";
		} else {
			// With both filters the conditions are joined by AND; with only one, the empty one
			// adds nothing, e.g. only Female gives WHERE ZGENDER='Female' AND ZISSELECTED=1.
			if (!getGenderVal.equals("")) {
				if (!getStageOfLife.equals("")) {
					SQL_QUERY = " (select * from (" +
							"SELECT * FROM  ZSHARK  sharkTable INNER JOIN ZPING pingTable ON sharkTable .ZSHARKID =pingTable .ZSHARK WHERE " + getGenderVal + " AND " + getStageOfLife + " AND ZISSELECTED=1 ";
				} else {
					SQL_QUERY = " (select * from (" +
							"SELECT * FROM  ZSHARK  sharkTable INNER JOIN ZPING pingTable ON sharkTable .ZSHARKID =pingTable .ZSHARK WHERE " + getGenderVal + getStageOfLife + " AND ZISSELECTED=1 ";
				}
			} else {
				SQL_QUERY = " (select * from (" +
						"SELECT * FROM ZSHARK  sharkTable INNER JOIN ZPING pingTable ON sharkTable .ZSHARKID =pingTable .ZSHARK WHERE " + getGenderVal + getStageOfLife + " AND ZISSELECTED=1 ";
			}
		}
		SQL_QUERY = createQueryWithActivitySetting(SQL_QUERY);
		// Closes the two subqueries opened above, so the time-window clause must be appended
		// before this.
		SQL_QUERY = SQL_QUERY + " ) order by zdatetime asc) group by zshark having max(zdatetime)";
		return SQL_QUERY;

	}

	/**
	 * Returns a gender condition, or an empty string for no filter: Male gives ZGENDER='Male',
	 * Female gives ZGENDER='Female', and Both, None, a missing value or anything else give ''.
	 */
	public String getGenderSettings() {
		String getGenderVal = "ZGENDER=";

		pref = getApplicationContext().getSharedPreferences(
				"SettingsPreferencesGender", Context.MODE_PRIVATE);

		String genderPreference = pref.getString("gender", null);

		if (genderPreference != null) {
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
		if (getGenderVal.equals("ZGENDER=")) {
			getGenderVal = "";
		}
		return getGenderVal;
	}

	/**
	 * Combines the three maturity switches into one condition; all three on, or all off, mean no
	 * filter. E.g. Mature and Undetermined give (ZSTAGEOFLIFE ='Mature' OR ZSTAGEOFLIFE
	 * ='Undetermined'), and Immature alone gives ZSTAGEOFLIFE ='Immature'.
	 */
	public String getSOLSettings() {
		String getStageOfLife = "";
		pref = getApplicationContext().getSharedPreferences(
				"SettingsPreferencesMaturity", Context.MODE_PRIVATE);

		boolean isMature = pref.getBoolean("Mature", false);
		boolean isImmature = pref.getBoolean("Immature", false);
		boolean isUndetermined = pref.getBoolean("Undetermined", false);

		// Condition to stage of life

		if (isMature) {
			getStageOfLife = "ZSTAGEOFLIFE ='Mature'";

			if (isImmature) {
				if (isUndetermined) {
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
			if (isImmature) {
				getStageOfLife = "ZSTAGEOFLIFE ='Immature'";
				if (isUndetermined) {
					getStageOfLife = "(" + getStageOfLife
							+ " OR ZSTAGEOFLIFE ='Undetermined')";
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
	 * Appends a lower bound on ZDATETIME for the saved time window and sets withPathOrJustPing to
	 * match. The windows count seconds back from now: 86400 for a day, 259200 for three days,
	 * 604800 a week, 2592000 thirty days, 31536000 a 365-day year, and twice that, 63072000, for
	 * Past2Year and All. MostRecent sets 0, which adds no bound. E.g. Last72Hrs with now = 1000000
	 * appends AND ZDATETIME >740800.
	 */
	public String createQueryWithActivitySetting(String emptyQuer) {
		String FINAL_QUERY = emptyQuer;
		// Current time in whole seconds.
		long now = System.currentTimeMillis() / 1000;

		pref = getApplicationContext().getSharedPreferences(
				"SettingsPreferencesActivity", Context.MODE_PRIVATE);

		String activityPreference = pref.getString("activity", null);

		if (activityPreference != null) {

			if (activityPreference.equals("MostRecent")) {
				withPathOrJustPing = false;
				pingStartTime = 0;
			} else if (activityPreference.equals("Last24HrsPing")) {
				withPathOrJustPing = false;
				pingStartTime =  now- 86400;
			} else if (activityPreference.equals("Last24HrsPath")) {
				withPathOrJustPing =true;
				pingStartTime = now - 86400;
			} else if (activityPreference.equals("Last72Hrs")) {
				withPathOrJustPing = true;
				pingStartTime = now - 259200;
			 } else if (activityPreference.equals("PastWeek")) {
				withPathOrJustPing = true;
				pingStartTime = now - 604800;
			} else if (activityPreference.equals("PastMonth")) {
				withPathOrJustPing = true;
				pingStartTime = now - 2592000;
			} else if (activityPreference.equals("PastYear")) {
				withPathOrJustPing = true;
				pingStartTime = now - 31536000;
			} else if (activityPreference.equals("Past2Year")
					|| activityPreference.equals("All")) {
				withPathOrJustPing = true;
				pingStartTime = now - (31536000 * 2);

			}
		}
		if (pingStartTime != 0) {
			FINAL_QUERY += " AND ZDATETIME >" + pingStartTime;
		}
		return FINAL_QUERY;


	}

	/**
	 * Loads one shark's pings, oldest first, as rows with id, name, species, time and coordinates.
	 * The window is Utility's two-year bound unless pingStartTime is set. Rows with empty
	 * coordinates are dropped, and an empty result hides the progress bar.
	 */
	public ArrayList<SharkNPingTableJoinedObj> retrieveSharkPathFromPingTableAllShark(
			String sharkId) throws Exception {
		ArrayList<SharkNPingTableJoinedObj> wherePingsArrayList = new ArrayList<SharkNPingTableJoinedObj>();
		String QUERY = "Select sharkTable.ZSHARKID, sharkTable.ZSPECIES, sharkTable.ZSPECIES, sharkTable.ZNAME, pingTable.ZDATETIME, pingTable.ZLATITUDE, pingTable.ZLONGITUDE from ZSHARK sharkTable INNER JOIN ZPING pingTable ON sharkTable .ZSHARKID =pingTable .ZSHARK WHERE sharkTable .ZSHARKID="
				+ sharkId
				+ " AND ZDATETIME >"
				+ Utility.getPast2YearEpochTime()
				+ " ORDER BY pingTable .ZDATETIME ASC";

		if (pingStartTime != 0.0) {
			QUERY = "Select sharkTable.ZSHARKID, sharkTable.ZSPECIES, sharkTable.ZSPECIES, sharkTable.ZNAME, pingTable.ZDATETIME, pingTable.ZLATITUDE, pingTable.ZLONGITUDE from ZSHARK sharkTable INNER JOIN ZPING pingTable ON sharkTable .ZSHARKID =pingTable .ZSHARK WHERE sharkTable .ZSHARKID="
					+ sharkId
					+ " AND ZDATETIME >"
					+ pingStartTime
					+ " ORDER BY pingTable .ZDATETIME ASC";
		}
		if (db == null) {
			db = sharkDbAccessLayer.getdataBase();
		}
		Cursor mCursor = db.rawQuery(QUERY, null);

		if (mCursor != null) {
			// In single-shark mode, zero or one ping in the window triggers a second query over
			// Utility's one-year bound; the first cursor is closed before reopening.
			if (SplashActivity.singleSharkClicked && mCursor.getCount() <= 1) {
				QUERY = "Select sharkTable.ZSHARKID, sharkTable.ZSPECIES, sharkTable.ZSPECIES, sharkTable.ZNAME, pingTable.ZDATETIME, pingTable.ZLATITUDE, pingTable.ZLONGITUDE from ZSHARK sharkTable INNER JOIN ZPING pingTable ON sharkTable .ZSHARKID =pingTable .ZSHARK WHERE sharkTable .ZSHARKID="
						+ sharkId
						+ " AND ZDATETIME >"
						+ Utility.getPast1YearEpochTime()
						+ " ORDER BY pingTable .ZDATETIME ASC";

				mCursor.close();
				mCursor = db.rawQuery(QUERY, null);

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
					// While singleShark is set, singleSharkLatLong ends at the last, newest row.
					if (singleShark) {
						singleSharkLatLong = new LatLng(
								Double.parseDouble(mPings.getLatitude()),
								Double.parseDouble(mPings.getLongitude()));
					}
					if (!mPings.getLatitude().isEmpty()
							&& !mPings.getLongitude().isEmpty()) {
						wherePingsArrayList.add(mPings);
					}

				}

			} else {
				try {
					wherePingsArrayList.clear();
				}catch (Exception ex){
					ex.printStackTrace();
				}

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (progress.isShown()) {
							progress.setVisibility(ProgressBar.INVISIBLE);
						}
					}
				});

			}

		}
		if (mCursor != null) {
			mCursor.close();
		}
		return wherePingsArrayList;
	}

	/**
	 * Gives the same result as retrieveSharkPathFromPingTableAllShark, but the FROM clause is
	 * passed as the table argument of SQLiteDatabase.query, which builds SELECT * FROM followed by
	 * this text; the ORDER BY inside it is carried along.
	 */
	public ArrayList<SharkNPingTableJoinedObj> retrieveSharkPathFromPingTableForPerformance(
			String sharkId) throws Exception {

		ArrayList<SharkNPingTableJoinedObj> wherePingsArrayList = new ArrayList<SharkNPingTableJoinedObj>();

		String QUERY = " " +
				" ZSHARK  sharkTable INNER JOIN ZPING pingTable ON sharkTable .ZSHARKID =pingTable .ZSHARK WHERE sharkTable .ZSHARKID="
				+ sharkId
				+ " AND ZDATETIME >"
				+ Utility.getPast2YearEpochTime()
				+ " ORDER BY pingTable .ZDATETIME ASC";

		if (pingStartTime != 0.0) {
			QUERY = " " +
					" ZSHARK  sharkTable INNER JOIN ZPING pingTable ON sharkTable .ZSHARKID =pingTable .ZSHARK WHERE sharkTable .ZSHARKID="
					+ sharkId
					+ " AND ZDATETIME >"
					+ pingStartTime
					+ " ORDER BY pingTable .ZDATETIME ASC";
		}

		if (db == null) {
			db = sharkDbAccessLayer.getdataBase();
		}

		Cursor mCursor = db.query(QUERY, null, null, null, null, null, null);

		if (mCursor != null) {
			// Same single-shark retry with the one-year bound.
			if (SplashActivity.singleSharkClicked && mCursor.getCount() <= 1) {
				QUERY = " " +
						" ZSHARK  sharkTable INNER JOIN ZPING pingTable ON sharkTable .ZSHARKID =pingTable .ZSHARK WHERE sharkTable .ZSHARKID="
						+ sharkId
						+ " AND ZDATETIME >"
						+ Utility.getPast1YearEpochTime()
						+ " ORDER BY pingTable .ZDATETIME ASC";

				mCursor.close();
				mCursor = db.query(QUERY, null, null, null, null, null, null);
			}

			if (mCursor != null && mCursor.getCount() > 0) {

				int count = mCursor.getCount();
				wherePingsArrayList = new ArrayList<SharkNPingTableJoinedObj>();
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
					if (singleShark) {
						singleSharkLatLong = new LatLng(
								Double.parseDouble(mPings.getLatitude()),
								Double.parseDouble(mPings.getLongitude()));
					}
					if (!mPings.getLatitude().isEmpty()
							&& !mPings.getLongitude().isEmpty()) {
						wherePingsArrayList.add(mPings);
					}

				}

			} else {
				try {
					wherePingsArrayList.clear();
				}catch (Exception ex){
					ex.printStackTrace();
				}

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (progress.isShown()) {
							progress.setVisibility(ProgressBar.INVISIBLE);
						}
					}
				});

			}

		}

		mCursor.close();
		return wherePingsArrayList;
	}

	/**
	 * Runs the per-shark query from createQueryForSetting and builds the list to draw; it is
	 * synchronized on the activity so two loads do not interleave. For each row the display time
	 * comes from ZPING when that is non-empty and not older than ZLATESTPING, e.g. ZPING 1500
	 * against ZLATESTPING 1200, formatted by createEpochTimeDiffFormat; otherwise it comes from
	 * getSharkPings for that shark. Rows with empty coordinates are skipped.
	 */
	public synchronized ArrayList<SharkNPingTableJoinedObj> retrieveSharkBasedOnSettingForAllSharks(
			String QUERY) {

		ArrayList<SharkNPingTableJoinedObj> mSharkNPingTableJoinedList = new ArrayList<SharkNPingTableJoinedObj>();

		if (db == null) {
			db = sharkDbAccessLayer.getdataBase();
		}

		Cursor mCursor = db.query(QUERY, null, null, null, null, null, null);

		if (mCursor != null) {

			int count = mCursor.getCount();

			if (count > 0) {

				for (int i = 0; i < count; i++) {
					mCursor.moveToPosition(i);
					SharkNPingTableJoinedObj mSharkNPingTableJoinedObj = new SharkNPingTableJoinedObj();
					mSharkNPingTableJoinedObj.setIdShark(mCursor
							.getString(mCursor.getColumnIndex("ZSHARKID")));
					mSharkNPingTableJoinedObj.setName(mCursor.getString(mCursor
							.getColumnIndex("ZNAME")));
					mSharkNPingTableJoinedObj.setSpecies(mCursor
							.getString(mCursor.getColumnIndex("ZSPECIES")));

					mSharkNPingTableJoinedObj.setDatetime(mCursor
							.getString(mCursor.getColumnIndex("ZDATETIME")));
					mSharkNPingTableJoinedObj.setLatitude(mCursor
							.getString(mCursor.getColumnIndex("ZLATITUDE")));
					mSharkNPingTableJoinedObj.setLongitude(mCursor
							.getString(mCursor.getColumnIndex("ZLONGITUDE")));

					mSharkNPingTableJoinedObj.setZping(mCursor
							.getString(mCursor.getColumnIndex("ZPING")));
					mSharkNPingTableJoinedObj.setLatestPing(mCursor
							.getString(mCursor.getColumnIndex("ZLATESTPING")));

					if (mSharkNPingTableJoinedObj.getZping() != null
							&& !mSharkNPingTableJoinedObj.getZping()
							.equalsIgnoreCase("")
							&& mSharkNPingTableJoinedObj.getLatestPing()
							.length() > 0
							&& (Long.parseLong(mSharkNPingTableJoinedObj
							.getZping()) >= Long
							.parseLong(mSharkNPingTableJoinedObj
									.getLatestPing()))) {
						mSharkNPingTableJoinedObj
								.setLatestPing(Utility
										.createEpochTimeDiffFormat(mSharkNPingTableJoinedObj
												.getZping()) + "");
					} else {
						mSharkNPingTableJoinedObj
								.setLatestPing(sharkDbAccessLayer
										.getSharkPings(Integer
														.parseInt(mSharkNPingTableJoinedObj
																.getIdShark()),
												TrackerMapActivity.this));
					}
					if (!mSharkNPingTableJoinedObj.getLatitude().isEmpty()
							&& !mSharkNPingTableJoinedObj.getLongitude()
							.isEmpty()) {
						mSharkNPingTableJoinedList
								.add(mSharkNPingTableJoinedObj);
					}

				}

			} else {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (progress.isShown()) {
							progress.setVisibility(ProgressBar.INVISIBLE);
						}
					}
				});

			}

		}

		if (mCursor != null) {
			mCursor.close();
		}
		return mSharkNPingTableJoinedList;
	}

	/**
	 * Identical to retrieveSharkBasedOnSettingForAllSharks; getSharkData calls this one when no
	 * track-shark request is pending.
	 */
	public synchronized ArrayList<SharkNPingTableJoinedObj> retrieveSharkBasedOnSetting(
			String QUERY) {

		ArrayList<SharkNPingTableJoinedObj> mSharkNPingTableJoinedList = new ArrayList<SharkNPingTableJoinedObj>();

		if (db == null) {
			db = sharkDbAccessLayer.getdataBase();
		}

		Cursor mCursor = db.query(QUERY, null, null, null, null, null, null);

		if (mCursor != null) {

			int count = mCursor.getCount();

			if (count > 0) {

				for (int i = 0; i < count; i++) {
					mCursor.moveToPosition(i);
					SharkNPingTableJoinedObj mSharkNPingTableJoinedObj = new SharkNPingTableJoinedObj();
					mSharkNPingTableJoinedObj.setIdShark(mCursor
							.getString(mCursor.getColumnIndex("ZSHARKID")));
					mSharkNPingTableJoinedObj.setName(mCursor.getString(mCursor
							.getColumnIndex("ZNAME")));
					mSharkNPingTableJoinedObj.setSpecies(mCursor
							.getString(mCursor.getColumnIndex("ZSPECIES")));

					mSharkNPingTableJoinedObj.setDatetime(mCursor
							.getString(mCursor.getColumnIndex("ZDATETIME")));
					mSharkNPingTableJoinedObj.setLatitude(mCursor
							.getString(mCursor.getColumnIndex("ZLATITUDE")));
					mSharkNPingTableJoinedObj.setLongitude(mCursor
							.getString(mCursor.getColumnIndex("ZLONGITUDE")));

					mSharkNPingTableJoinedObj.setZping(mCursor
							.getString(mCursor.getColumnIndex("ZPING")));
					mSharkNPingTableJoinedObj.setLatestPing(mCursor
							.getString(mCursor.getColumnIndex("ZLATESTPING")));

					if (mSharkNPingTableJoinedObj.getZping() != null
							&& !mSharkNPingTableJoinedObj.getZping()
							.equalsIgnoreCase("")
							&& mSharkNPingTableJoinedObj.getLatestPing()
							.length() > 0
							&& (Long.parseLong(mSharkNPingTableJoinedObj
							.getZping()) >= Long
							.parseLong(mSharkNPingTableJoinedObj
									.getLatestPing()))) {
						mSharkNPingTableJoinedObj
								.setLatestPing(Utility
										.createEpochTimeDiffFormat(mSharkNPingTableJoinedObj
												.getZping()) + "");
					} else {
						mSharkNPingTableJoinedObj
								.setLatestPing(sharkDbAccessLayer
										.getSharkPings(Integer
														.parseInt(mSharkNPingTableJoinedObj
																.getIdShark()),
												TrackerMapActivity.this));
					}
					if (!mSharkNPingTableJoinedObj.getLatitude().isEmpty()
							&& !mSharkNPingTableJoinedObj.getLongitude()
							.isEmpty()) {
						mSharkNPingTableJoinedList
								.add(mSharkNPingTableJoinedObj);
					}

				}

			} else {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (progress.isShown()) {
							progress.setVisibility(ProgressBar.INVISIBLE);
						}
					}
				});

			}

		}

		if (mCursor != null) {
			mCursor.close();
		}
		return mSharkNPingTableJoinedList;
	}

	/**
	 * Draws the single selected shark: one polyline through all of wherePingsArrayList and a
	 * marker at its newest ping, then frames the camera on the path.
	 */
	class SingleSharkPathAsyncTask extends AsyncTask<Void, Void, Void> {
		String dateTimeForSharkPathVisited = "";
		String sharkNameForSharkPathVisited = "";
		Drawable whichColorPin;
		ArrayList<LatLng> latlngValues;
		PolylineOptions path;
		LatLngBounds.Builder builder;
		String which;

		@Override
		protected void onPreExecute() {
			builder = new LatLngBounds.Builder();
			if (!progress.isShown()) {
				progress.setVisibility(ProgressBar.VISIBLE);
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			long pingDate = 0;
			latlngValues = new ArrayList<LatLng>();
			path = new PolylineOptions();
			// NA remains the title only for an empty list, and then nothing is published.
			sharkNameForSharkPathVisited = "NA";
			int size = wherePingsArrayList.size();
			// Name and time end as those of the last, newest ping; each point goes into both the
			// marker list and the line.
			for (SharkNPingTableJoinedObj joinedObj : wherePingsArrayList) {
				if (Constants.stopMapDraw) {
					return null;
				}
				double latitude = Double.parseDouble(joinedObj.getLatitude());
				double longitude = Double.parseDouble(joinedObj.getLongitude());
				sharkNameForSharkPathVisited = joinedObj.getName();
				LatLng location = new LatLng(latitude, longitude);
				latlngValues.add(location);
				path.add(location).width(2)
						.color(Constants.colorCodes[(int) (7 * Math.random())]);
				pingDate = Long.parseLong(joinedObj.getDatetime());
				dateTimeForSharkPathVisited = Utility
						.convertEpochToDate(joinedObj.getDatetime());
			}
			if(size > 0){
				// The pin colour uses the first row's species and the newest ping time.
				String species = wherePingsArrayList.get(0).getSpecies();
				whichColorPin = Utility.checkPingColor(
						TrackerMapActivity.this, pingDate,
						species);
				which = Utility.getPingColor(TrackerMapActivity.this, pingDate, species);
				// Publishes once, so the UI thread adds the line and marker after the loop.
				publishProgress();
			}

			// Bounds are built only if single-shark mode is still on and drawing was not stopped.
			if (SplashActivity.singleSharkClicked) {
				if (!Constants.stopMapDraw) {
					for (int i = 0; i < latlngValues.size(); i++) {
						builder.include(latlngValues.get(i));
					}
				} else {

					return null;
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {

			// Runs once; the marker is flagged as last so it closes the loading indicators.
			mMap.addPolyline(path);
			if (latlngValues.size() > 0) {
				addMarkersToMap(latlngValues, whichColorPin,
						sharkNameForSharkPathVisited,
						dateTimeForSharkPathVisited, true, which);
			}

		}

		@Override
		protected void onPostExecute(Void result) {
			// Fits the camera with 20 px padding; if no point was included build throws and the
			// camera is left unchanged.
			try {
				CameraUpdate cu1 = CameraUpdateFactory.newLatLngBounds(
						builder.build(), 20);
				mMap.moveCamera(cu1);
				mMap.animateCamera(cu1);
			} catch (Exception ex) {

			}


			if (progress.isShown()) {
				progress.setVisibility(ProgressBar.INVISIBLE);
			}
		}
	}
}
