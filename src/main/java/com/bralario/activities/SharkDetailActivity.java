/*
 * Shows the detail screen for one tracked shark: a name header, an HTML profile rendered into a
 * WebView, and a swipeable pager that shows either photo or video entries with prev/next arrows
 * and a share button. Shark fields come from push-notification state, from the launching intent's
 * extras, or from the SetGet holder, and getBundleValues re-reads them on create, resume and each
 * new intent. Two background threads query the local SQLite tables for image and video rows and
 * fill per-shark lists. They hand results back through runOnUiThread and the serviceFinish
 * handler, which re-enables the tab radio buttons. The static currentPage, written by
 * PageListener, decides arrow visibility and which item is shared.
 */
package com.bralario.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvenor.pulltodismisspager.PullToDismissPager;
import com.bralario.adapters.SharkGalleryAdapter;
import com.bralario.beans.Images;
import com.bralario.broadcast.ScreenReceiver;
import com.bralario.database.SharkDataBaseAccessLayer;
import com.bralario.global.Constants;
import com.bralario.global.SetGet;
import com.bralario.global.Utility;
import com.bralario.objects.SharkInfoObject;
import com.bralario.sharkdetail.SharkDetailImageGallery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Acts as its own listener: onClick handles the arrows, the share button and the where-have-I-been
 * text, and onCheckedChanged handles the gallery and video radio tabs.
 */
public class SharkDetailActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	static String TAG = SharkDetailActivity.class.getSimpleName();
	static Logger log = Logger.getLogger(SharkDetailActivity.class);
	/**
	 * The det_ fields hold the displayed shark values as strings; createHTML shows "Not Available"
	 * for any that are null or blank.
	 */
	private String det_tagDate;
	private String det_tagLocation;
	private String det_tagId;
	private String det_sol;
	private String det_gender;
	private String det_name;
	private String det_desc;
	private String det_length;
	private String det_weight;
	private String det_profile;
	private String det_species;
	/**
	 * When null, queries and the where-have-I-been click fall back to SetGet.getId().
	 */
	private String sharkId;

	private TextView sharkDetailHeader;
	private WebView shark_profile;
	private TextView whereHaveIBeen;
	/**
	 * Read from the extras (false on the push path); onResume skips its tab-stack rewrite when
	 * this is true.
	 */
	private boolean isInfoWindow;
	private ViewPager sharkGallery;
	private ImageButton prev;
	private ImageButton next;
	/**
	 * Static so that the static PageListener can write it; onResume also copies it from
	 * SharkDetailImageGallery when returning from that screen.
	 */
	public static int currentPage;
	ImageView galleryBackground;
	/**
	 * Resource dimension divided by screen density, e.g. a 200dp resource on a density-2.0 screen
	 * gives 400 / 2.0 = 200; later assigned straight to the pager's layout height.
	 */
	int heightDimension;
	private ImageButton shareSharkProfile;
	private RadioButton btnGallery;
	private RadioButton btnVideo;
	/**
	 * Static flag read and then cleared in onResume and onNewIntent.
	 */
	public static boolean isOnPauseCalled = false;

	/**
	 * Static; onBackPressed collapses it when expanded instead of leaving the screen.
	 */
	public static PullToDismissPager pull_to_dismiss_pager;
	ProgressBar progress;
	boolean isVideo;
	SharkDataBaseAccessLayer accessLayer;
	/**
	 * Per-row image URLs for the pager, built in getSharkImages; the Full list holds the same
	 * paths without the height parameter and is published to SharkGalleryAdapter.
	 */
	private ArrayList<Images> imageArrayListById;
	private ArrayList<Images> imageArrayListFullById;
	/**
	 * Video hrefs built by getSharkVideos; onClick shares the entry at currentPage when the video
	 * tab is active.
	 */
	private ArrayList<Images> videoArrayListById;
	private PageListener pageListener;
	/**
	 * Static so PageListener can post to it; onCreate creates a new one on each creation.
	 */
	static Handler navButtonHanlder = null;
	boolean VIDEO_AVAILABLE;
	Thread sharkImageThread, sharkVideoThread;
	/**
	 * Set by onBackPressed and reset by onResume; both load loops check it once per cursor row and
	 * stop early.
	 */
	boolean stopThread;
	BroadcastReceiver mReceiver;
	boolean finishOnBack;

	/**
	 * The list the pager adapter is built over; load and tab-switch code clear and refill it in
	 * place, followed by notifyDataSetChanged.
	 */
	private ArrayList<Images> sharkGalleryImageArray = new ArrayList<Images>();
	/**Selected Tab Gallery seleted by default*/
	int mSelected_tab = R.id.gallery;
	/**
	 * Pager position to restore after images load, set from the "selected_image" extra in
	 * onNewIntent.
	 */
	int currentsharkImageIndex = 0;
	
	/**
	 * Runs after onCreate, so the adapter already exists when the saved list is copied back into
	 * the shared gallery list.
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {

		super.onRestoreInstanceState(savedInstanceState);
		Constants._appContext = this;
		// getInt returns 0 when "selected_tab" was never saved, which matches neither tab id in
		// the switches.
		mSelected_tab = savedInstanceState.getInt("selected_tab");
		if (savedInstanceState.containsKey("IMAGE_LIST")) {
			ArrayList<Images> savedImages = savedInstanceState.getParcelableArrayList("IMAGE_LIST");
			sharkGalleryImageArray.clear();
			sharkGalleryImageArray.addAll(savedImages);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Images must be Parcelable for putParcelableArrayList; the list is restored by
	 * onRestoreInstanceState.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {

		Constants._appContext = this;
		savedInstanceState.putInt("selected_tab", mSelected_tab);
		if (sharkGalleryImageArray != null)
			savedInstanceState.putParcelableArrayList("IMAGE_LIST", sharkGalleryImageArray);
		super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * Order matters: inflate, wire the pull panel, open the database, build the loader threads,
	 * read the extras, wire the views, build the adapter over the empty list, create the arrow
	 * handler, then start the loads.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Converts the pixel value from getDimension back to a density-independent number.
		heightDimension = (int) (getResources().getDimension(R.dimen.shark_gallery_height) / getResources()
				.getDisplayMetrics().density);
		mReceiver = new ScreenReceiver();
		setContentView(R.layout.shark_details);
		Constants._appContext = this;
		pull_to_dismiss_pager = (PullToDismissPager) this.findViewById(R.id.pull_to_dismiss_pager);
		// Only the collapse callback does anything; the other panel events are ignored.
		pull_to_dismiss_pager.setPanelSlideListener(new PullToDismissPager.PanelSlideListener() {
			
			@Override
			public void onPanelSlide(View panel, float slideOffset) {

			}

			@Override
			public void onPanelHidden(View panel) {

			}

			@Override
			public void onPanelExpanded(View panel) {

			}

			@Override
			public void onPanelCollapsed(View panel) {
				// The Handler is created on the main thread, so the portrait request runs there
				// 1000 ms after the panel collapses.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {

						SharkDetailActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
				}, 1000);
			}

			@Override
			public void onPanelAnchored(View panel) {

			}
		});
		Utility.hideKeyboard(getParent());
		galleryBackground = (ImageView) findViewById(R.id.galleryBackground);
		progress = (ProgressBar) findViewById(R.id.progress);
		accessLayer = new SharkDataBaseAccessLayer(this);
		// The database must be open before getBundleValues, whose push path reads the shark from
		// it.
		accessLayer.open();
		// Forced back to gallery here, so the switch below always takes the gallery branch during
		// creation.
		mSelected_tab = R.id.gallery;
		// Empties the shared gallery list on the UI thread; the null check covers a run before the
		// adapter exists.
		final Runnable clearGallery = new Runnable() {

			@Override
			public void run() {

				sharkGalleryImageArray.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		};
		// Both fields are null on creation; onPause and onBackPressed drop them, and a Thread can
		// be started only once.
		if (sharkImageThread == null) {
			sharkImageThread = new Thread() {
				
				@Override
				public void run() {

					// Nulling the list makes getSharkImages allocate a new one instead of clearing
					// one the UI may still hold.
					imageArrayListById = null;
					runOnUiThread(clearGallery);
					getSharkImages();
				}
			};
		}

		if (sharkVideoThread == null) {
			sharkVideoThread = new Thread() {
				
				@Override
				public void run() {

					videoArrayListById = null;
					runOnUiThread(clearGallery);
					getSharkVideos();
				}
			};
		}
		// Must run before the adapter is built, since det_name is passed to its constructor.
		getBundleValues();
		sharkDetailHeader = (TextView) findViewById(R.id.shark_detail_header);
		whereHaveIBeen = (TextView) findViewById(R.id.shark_detail_shark_where);
		shareSharkProfile = (ImageButton) findViewById(R.id.shareshark);
		shareSharkProfile.setOnClickListener(this);
		next = (ImageButton) findViewById(R.id.next);
		next.setOnClickListener(this);
		next.setVisibility(View.INVISIBLE);
		
		prev = (ImageButton) findViewById(R.id.prev);
		prev.setVisibility(View.INVISIBLE);
		prev.setOnClickListener(this);
		sharkGallery = (ViewPager) findViewById(R.id.pager);
		// Stops the parent from intercepting touches so horizontal swipes reach the pager;
		// returning false lets the pager still handle the event.
		sharkGallery.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

		sharkGallery.removeAllViews();
		shark_profile = (WebView) findViewById(R.id.web_shark_profile);
		whereHaveIBeen.setOnClickListener(this);

		btnGallery = (RadioButton) findViewById(R.id.gallery);
		btnGallery.setChecked(true);
		btnGallery.setOnCheckedChangeListener(this);
		btnVideo = (RadioButton) findViewById(R.id.video);
		btnVideo.setOnCheckedChangeListener(this);

		// Built over the still-empty shared list; getSharkImages fills it and notifies later.
		adapter = new SharkGalleryAdapter(this, sharkGalleryImageArray, sharkGalleryImageArray.size(), isVideo, det_name);
		sharkGallery.setAdapter(adapter);

		pageListener = new PageListener();
		sharkGallery.setOnPageChangeListener(pageListener);

		// Recomputes arrow visibility from currentPage and the adapter count. Traces: count 3,
		// page 0 hides prev and shows next; page 2 shows prev and hides next; count 1 hides both;
		// count 0 hides both.
		navButtonHanlder = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {

				if (adapter != null) {
					if (currentPage <= 0) {
						prev.setVisibility(View.INVISIBLE);
						
						if (adapter != null) {
							if (adapter.getCount() > 0) {
								next.setVisibility(View.VISIBLE);
							}
						}
					} else {
						prev.setVisibility(View.VISIBLE);
					}
				
					if (adapter != null) {
						if (adapter.getCount() > 0) {
							next.setVisibility(View.VISIBLE);
						}
					}
					if (currentPage >= adapter.getCount() - 1) {
						next.setVisibility(View.INVISIBLE);
						if (currentPage <= 0) {
							prev.setVisibility(View.INVISIBLE);
						}
					}
					if (adapter.getCount() == 1) {
						prev.setVisibility(View.INVISIBLE);
						next.setVisibility(View.INVISIBLE);
					}
				}
				
				// Applied even when the adapter is null, so prev shows on any page past the first.
				if (currentPage > 0) {
					prev.setVisibility(View.VISIBLE);
				}


			}
		};
		// The video list loads in the background even while the gallery tab is shown, so it is
		// ready when the video tab is chosen.
		sharkVideoThread.start();
		switch (mSelected_tab) {
		case R.id.video: {
		
			if (sharkVideoThread != null && !sharkVideoThread.isAlive() && sharkVideoThread.getState() == Thread.State.NEW)
				sharkVideoThread.start();
			if (videoArrayListById != null && videoArrayListById.size() > 0) {
				shareSharkProfile.setVisibility(View.VISIBLE);
			}
			break;
		}
		case R.id.gallery: {
			sharkImageThread.start();
			// True only if the image thread has already filled the list; getSharkImages shows the
			// share button itself once loading succeeds.
			if (imageArrayListById != null && imageArrayListById.size() > 0) {
					shareSharkProfile.setVisibility(View.VISIBLE);
				}
			break;
		}
		default: {
			
			if (!sharkImageThread.isAlive() && sharkImageThread.getState() == Thread.State.NEW)
				sharkImageThread.start();
			}
		}
	}

	/**
	 * Fills the det_ fields and sharkId from one of three sources. The intent must carry extras,
	 * because getExtras returns null when there are none.
	 */
	public void getBundleValues() {
		Bundle bundle = getIntent().getExtras();
		if (bundle.containsKey("pushnotification")) {
			finishOnBack = true;
		}
		// Push path: the shark is read from the database using Constants.PUSH_PING_SHARK_ID parsed
		// as an int.
		if (Constants.IS_COMING_FROM_PUSHNOTIFICATION) {
			synchronized (this) {

				SharkInfoObject shark = null;
				shark = accessLayer.getsharkDetail(Integer.parseInt(Constants.PUSH_PING_SHARK_ID), this);

				sharkId = shark.getId();
				isInfoWindow = false;
				det_name = shark.getName();
				det_species = shark.getSpecies();
				det_gender = shark.getGender();
				det_sol = shark.getStageOfLife();
				det_length = shark.getLength();
				det_weight = shark.getWeight();
				det_tagDate = shark.getTagDate();
				det_tagId = shark.getTagIdNumber();

				det_tagLocation = shark.getTagLocation();
				det_desc = shark.getDescription();
				det_profile = shark.getProfile_url();

			}

		} else {
			isInfoWindow = bundle.getBoolean("isInfoWindow");

			// Without a "sharkId" extra, the values last stored in SetGet are used; the else
			// branch below stores every extra there, so a later launch without extras shows the
			// same shark.
			if (bundle.getString("sharkId") == null && bundle.getString("sharkId") == null) {

				sharkId = SetGet.getsharkid();

				det_name = SetGet.getsharkname();
				det_species = SetGet.getsharkspecies();
				det_gender = SetGet.getsharkgender();
				det_sol = SetGet.getsharkstageoflife();
				det_length = SetGet.getsharklength();
				det_weight = SetGet.getsharkweight();
				det_tagDate = SetGet.getsharktagdate();
				det_tagId = SetGet.getsharktagid();

				det_tagLocation = SetGet.getsharktaglocation();
				det_desc = SetGet.getsharkdescription();
				det_profile = SetGet.getsharktagprofile();

			} else {
				sharkId = bundle.getString("sharkId");
				det_name = bundle.getString("sharkName");
				det_species = bundle.getString("sharkSpecies");
				det_gender = bundle.getString("sharkGender");
				det_sol = bundle.getString("sharkStageOfLife");
				det_length = bundle.getString("sharkLength");
				det_weight = bundle.getString("sharkWeight");
				det_tagDate = bundle.getString("sharkTagDate");
				det_tagId = bundle.getString("sharkTagID");

				det_tagLocation = bundle.getString("sharkTagLocation");
				det_desc = bundle.getString("sharkDescription");
				det_profile = bundle.getString("sharkProfile");

				SetGet.setsharkid(bundle.getString("sharkId"));
				SetGet.setsharkname(bundle.getString("sharkName"));
				SetGet.setsharkspecies(bundle.getString("sharkSpecies"));
				SetGet.setsharkgender(bundle.getString("sharkGender"));
				SetGet.setsharkstageoflife(bundle.getString("sharkStageOfLife"));
				SetGet.setsharklength(bundle.getString("sharkLength"));
				SetGet.setsharkweight(bundle.getString("sharkWeight"));
				SetGet.setsharktagdate(bundle.getString("sharkTagDate"));
				SetGet.setsharktagid(bundle.getString("sharkTagID"));

				SetGet.setsharktaglocation(bundle.getString("sharkTagLocation"));
				SetGet.setsharkdescription(bundle.getString("sharkDescription"));
				SetGet.setsharktagprofile(bundle.getString("sharkProfile"));

			}
		}

		// Every branch above reassigns det_desc first, so repeated calls on resume or a new intent
		// append only one newline.
		if (det_desc != null) {
			det_desc += "\n";
		}

	}

	/**
	 * Sets the header, then renders createHTML into the WebView with an empty base URL; any
	 * exception while building or loading leaves the WebView as it was.
	 */
	public void setSharkDetails() {

		if (det_name != null && !det_name.trim().equals("")) {
			sharkDetailHeader.setText(det_name);
		} else
			sharkDetailHeader.setText("Not Available");

		try {
			String profileHtml = createHTML();
			shark_profile.loadDataWithBaseURL("", profileHtml, "text/html", "UTF-8", "");
		} catch (Exception ex) {

		}

	}

	/**
	 * Replaced by onCheckedChanged on each tab switch; the handlers always read the current
	 * instance.
	 */
	SharkGalleryAdapter adapter;

	/**
	 * Runs on sharkImageThread. Reads this shark's ZIMAGE rows, excluding the placeholder href and
	 * grouping by href so each path appears once, then builds a thumbnail and a full-size entry
	 * per row and hands the list to the UI thread.
	 */
	public void getSharkImages() {
		
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {

				progress.setVisibility(View.VISIBLE);
			}
		});
		isVideo = false;
		SQLiteDatabase db;
		Cursor mCursor;
		db = accessLayer.getdataBase();

		if (sharkId == null && sharkId == null) {

			mCursor = db.rawQuery("SELECT * FROM ZIMAGE  WHERE ZSHARK=? AND ZHREF !='sharkpic.jpg'"
					+ " GROUP BY ZHREF ", new String[] { String.valueOf(SetGet.getId()) });

		} else {
			mCursor = db.rawQuery("SELECT * FROM ZIMAGE  WHERE ZSHARK=? AND ZHREF !='sharkpic.jpg'"
					+ " GROUP BY ZHREF ", new String[] { String.valueOf(sharkId) });
		}
		// Reused lists are cleared so a second load does not append duplicates.
		if (imageArrayListById == null) {
			imageArrayListById = new ArrayList<Images>();
		} else {
			imageArrayListById.clear();
		}
		if (imageArrayListFullById == null) {
			imageArrayListFullById = new ArrayList<Images>();
		} else {
			imageArrayListFullById.clear();
		}
		if (mCursor != null) {
			if (mCursor.getCount() > 0) {

				// moveToLast with moveToPrevious walks the rows in reverse cursor order.
				if (mCursor.moveToLast()) {
					do {
						if (stopThread) {
							break;
						}
						// Single quotes are stripped from the stored href, and spaces become %20
						// in both URLs.
						String pathUrl = mCursor.getString(mCursor.getColumnIndex("ZHREF")).replace("'", "");
						String encryptedPathUrl = mCursor.getString((mCursor.getColumnIndex("ENCRYPTED_NAME")));
						String fullUrl = "http://www.shark-tracker.example/tracker/phpThumb/phpThumb.php?h=300&src=/tracker/public/images/uploads/"
								+ pathUrl;
						fullUrl = fullUrl.replaceAll(" ", "%20");
						String fullImageUrl = "http://www.shark-tracker.example/tracker/phpThumb/phpThumb.php?src=/tracker/public/images/uploads/"
								+ pathUrl;
						fullImageUrl = fullImageUrl.replaceAll(" ", "%20");
						Images image = new Images();
						image.setFilename(fullUrl);
						image.setEncrypted_name(encryptedPathUrl);
						Images imagesFull = new Images();
						imagesFull.setFilename(fullImageUrl);
						imagesFull.setEncrypted_name(encryptedPathUrl);
						if (imageArrayListById != null) {
							imageArrayListById.add(image);
						}
						if (imageArrayListFullById != null) {
							imageArrayListFullById.add(imagesFull);
						}

					} while (mCursor.moveToPrevious());
				}
				// Publishes the full-size list through a static field on the adapter class.
				SharkGalleryAdapter.imageArrayListFullById = imageArrayListFullById;
			} else {
				Log.e(TAG, " no shark image in mCursor for " + det_name);
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {

						progress.setVisibility(View.INVISIBLE);
						galleryBackground.setVisibility(View.VISIBLE);
						sharkGallery.setVisibility(View.INVISIBLE);
						galleryBackground.setImageResource(R.drawable.img_default_shark);
						sharkGallery.removeAllViews();
						sharkGallery.setBackgroundResource(R.drawable.img_default_shark);
					}
				});
			}
		} else {
			Log.e(TAG, " no shark image in mCursor for " + det_name);
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {

					progress.setVisibility(View.INVISIBLE);
					galleryBackground.setVisibility(View.VISIBLE);
					sharkGallery.setVisibility(View.INVISIBLE);
					galleryBackground.setImageResource(R.drawable.img_default_shark);
					sharkGallery.removeAllViews();
						sharkGallery.setBackgroundResource(R.drawable.img_default_shark);
				}
			});

		}
		mCursor.close();

		// On success the UI thread swaps the thumbnails into the shared list, restores
		// currentsharkImageIndex and sends message 0, which re-enables both tabs and hides the
		// spinner.
		if (imageArrayListById != null && imageArrayListById.size() > 0) {
			Log.e(TAG, " count for shark images in mCursors for " + det_name + " are " + imageArrayListById.size());
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {

					galleryBackground.setVisibility(View.INVISIBLE);
					sharkGallery.setVisibility(View.VISIBLE);
					shareSharkProfile.setVisibility(View.VISIBLE);
					sharkGallery.getLayoutParams().height = heightDimension;
					if (sharkGalleryImageArray != null) {
						sharkGalleryImageArray.clear();
					} else {
						sharkGalleryImageArray = new ArrayList<Images>();

					}

					sharkGalleryImageArray.addAll(imageArrayListById);
					adapter.notifyDataSetChanged();
					sharkGallery.invalidate();
					if (sharkGalleryImageArray.size() > 0)
						sharkGallery.setCurrentItem(currentsharkImageIndex);
					serviceFinish.sendEmptyMessage(0);
				}

			});

		} else {

			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {

					progress.setVisibility(View.INVISIBLE);
					galleryBackground.setVisibility(View.VISIBLE);
					sharkGallery.setVisibility(View.INVISIBLE);
					galleryBackground.setImageResource(R.drawable.img_default_shark);
					sharkGallery.removeAllViews();
						sharkGallery.setBackgroundResource(R.drawable.img_default_shark);
				}
			});

		}

	
	}

	/**
	 * Message codes: 15 (videos loaded) enables only the video tab, 20 (tab switched) enables both
	 * tabs, and any other code enables both and hides the spinner. Afterwards the next arrow is
	 * recomputed; with count 1 or 0 both checks leave it hidden.
	 */
	private Handler serviceFinish = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			if (msg.what == 15) {
				btnVideo.setEnabled(true);
				btnVideo.setClickable(true);
			} else if (msg.what == 20) {
				btnVideo.setEnabled(true);
				btnVideo.setClickable(true);
				btnGallery.setEnabled(true);
				btnGallery.setClickable(true);

			} else {
				btnGallery.setEnabled(true);
				btnGallery.setClickable(true);
				btnVideo.setEnabled(true);
				btnVideo.setClickable(true);
				if(progress!=null){
					progress.setVisibility(View.GONE);
				}
			}
			if (adapter != null) {
				if (adapter.getCount() > 1 || currentPage < adapter.getCount() - 1)
					next.setVisibility(View.VISIBLE);
				else
					next.setVisibility(View.INVISIBLE);
			} else {
				next.setVisibility(View.INVISIBLE);
			}
			if (adapter.getCount() == 1) {
				prev.setVisibility(View.INVISIBLE);
				next.setVisibility(View.INVISIBLE);
			}
		}
	};

	/**
	 * Runs on sharkVideoThread. Resets currentPage to 0, reads the distinct video hrefs for this
	 * shark, strips single quotes and keeps the non-empty ones.
	 */
	public void getSharkVideos() {
		currentPage = 0;
		// The preload on create leaves the shown photos' share as it is.
		isVideo = mSelected_tab == R.id.video;
		// Reopens the database before querying on this thread.
		accessLayer.open();
		SQLiteDatabase db = null;
		Cursor mCursor;
		db = accessLayer.getdataBase();
		if (sharkId == null && sharkId == null) {
			mCursor = db.rawQuery("SELECT DISTINCT ZVHREF FROM Zvideo  WHERE ZSHARK=?",
					new String[] { String.valueOf(SetGet.getId()) });
		} else {
			mCursor = db.rawQuery("SELECT DISTINCT ZVHREF FROM Zvideo  WHERE ZSHARK=?",
					new String[] { String.valueOf(sharkId) });
		}
		if (videoArrayListById != null) {
			videoArrayListById.clear();
		} else {
			videoArrayListById = new ArrayList<Images>();

		}
		if (mCursor != null && mCursor.getCount() > 0) {

			Log.e(TAG, "  videos for  shark id = " + sharkId + " are " + mCursor.getCount());
			for (int i = 0; i < mCursor.getCount(); i++) {
				if (stopThread) {
					break;
				}
				mCursor.moveToPosition(i);
				Images image = new Images();
				String pathUrl = mCursor.getString(mCursor.getColumnIndex("ZVHREF")).replace("'", "");
				if (videoArrayListById != null && pathUrl != null && pathUrl.length() > 0) {
					try {
						if (pathUrl.indexOf("v=") > 0) {
							pathUrl.substring(pathUrl.indexOf("v=") + 2, pathUrl.indexOf("&"));
						} else if (pathUrl.contains("youtu.be")) {
							pathUrl.substring(pathUrl.lastIndexOf("/") + 1);
						}
					} catch (Exception e1) {

						e1.printStackTrace();
					}
					image.setFilename(pathUrl);
					videoArrayListById.add(image);

				}

			}

		}

		// Sent whether or not any video was found, so the video tab is enabled once the query
		// finishes.
		serviceFinish.sendEmptyMessage(15);
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {

				sharkGallery.setBackgroundResource(R.drawable.img_default_shark);
			}
		});
		mCursor.close();
	}

	/**
	 * Routes the arrow, share and where-have-I-been clicks.
	 */
	@Override
	public void onClick(View v) {

		String url;
		switch (v.getId()) {
		
		case R.id.next:
		{
			handleRightButton();
		}
		break;
		case R.id.prev:
			handleLeftButton();
			break;
		// Shares plain text: in video mode the video href at currentPage plus a profile path built
		// from det_name; in image mode det_profile, with the current image's encrypted name
		// appended when present, URI-decoded.
		case R.id.shareshark:
		{
			url = null;
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			if (isVideo) {

				if (videoArrayListById != null && videoArrayListById.size() > 0
						&& videoArrayListById.size() > currentPage) {
					url = videoArrayListById.get(currentPage).getFilename();
				}
				sendIntent.putExtra(Intent.EXTRA_TEXT, url + " http://www.shark-tracker.example/profile/" + det_name
						+ " #SHARKTRACKER ");
			} else {
				if (imageArrayListById != null && imageArrayListById.size() > 0
						&& imageArrayListById.size() > currentPage) {

					String encrypted_name = imageArrayListById.get(currentPage).getEncrypted_name();
					if (encrypted_name != null && !encrypted_name.isEmpty()) {
						encrypted_name = encrypted_name.replace("'", "");
						url = det_profile + encrypted_name;
					} else {
						url = det_profile;
					}

				} else {
					url = det_profile;
				}

				url = Uri.decode(url);
				sendIntent.putExtra(Intent.EXTRA_TEXT, url + " #SHARKTRACKER ");
			}
			sendIntent.setType("text/plain");
			startActivity(sendIntent);
		}
		break;

		// Makes this shark the only selected one in both ZSHARK and SELECTED_SHARKS, syncs the
		// chooser's cached list, sets the static flags the map uses to redraw, then finishes.
		case R.id.shark_detail_shark_where: {
			setActivityPreferences("All");
			String query = "UPDATE ZSHARK SET ZISSELECTED=0";
			accessLayer.updateSharkTableISelected(query);
			accessLayer.updateSharkTableISelected("UPDATE SELECTED_SHARKS SET ZISSELECTED=0");
			int id;
			if (sharkId == null && sharkId == null) {
				id = Integer.parseInt(SetGet.getId());
			} else {
				id = Integer.parseInt(sharkId);
				SetGet.setId(sharkId);
			}

			// id is an int, so the string concatenation inserts a plain numeric literal.
			query = "UPDATE ZSHARK SET ZISSELECTED=1 WHERE ZSHARKID=" + id;
			accessLayer.updateSharkTableISelected(query);
			accessLayer.updateSharkTableISelected("UPDATE SELECTED_SHARKS SET ZISSELECTED=1 WHERE ZSHARKID=" + id);
			if (ChooserSharkActivity.mSharkInfoList != null && ChooserSharkActivity.mSharkInfoList.size() > 0) {
				for (int i = 0; i < ChooserSharkActivity.mSharkInfoList.size(); i++) {
					// Compares against SetGet.getId(), which the branch above has just set
					// whenever sharkId is non-null.
					if (ChooserSharkActivity.mSharkInfoList.get(i).getId().equals(SetGet.getId())) {
						ChooserSharkActivity.mSharkInfoList.get(i).setIsSelected("1");
					} else {
						ChooserSharkActivity.mSharkInfoList.get(i).setIsSelected("0");
					}
				}
			}
			SplashActivity.singleSharkClicked = true;
			SplashActivity.sharkIdForWhereHaveIbeen = SetGet.getId();
			Constants.stopMapDraw = false;
			Constants.IS_MAP_REFRESHED = true;
			if (isInfoWindow) {
				SetGet.setDetails(false);
				finish();
			} else {
				BralarioTabActivity parentActivityAbout = new BralarioTabActivity();
				parentActivityAbout.switchTab(1);
				SetGet.setDetails(false);
				finish();

			}
			break;
		}

		}

	}

	/**
	 * Stores the selection under the "activity" key in the app's private preferences; commit
	 * writes synchronously.
	 */
	public void setActivityPreferences(String activitySelection) {

		SharedPreferences pref = this.getApplicationContext().getSharedPreferences("SettingsPreferencesActivity",
				MODE_PRIVATE);
		pref.edit();
		SharedPreferences.Editor editor1 = pref.edit();
		editor1.putString("activity", activitySelection);
		editor1.commit();

	}

	/**
	 * Advances one page unless already on the last, e.g. count 3 and page 1 moves to page 2.
	 * setCurrentItem notifies PageListener, which updates currentPage and reposts arrow state.
	 */
	public void handleRightButton() {

		if (adapter != null) {
			if (adapter.getCount() - 1 > currentPage) {
				sharkGallery.setCurrentItem(currentPage + 1);
			}

			if (currentPage >= adapter.getCount() - 1) {
				next.setVisibility(View.INVISIBLE);
				prev.setVisibility(View.VISIBLE);
			}
		}

		if (currentPage > 0) {
			prev.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Steps back one page when not on the first, then sets prev visibility from currentPage.
	 */
	void handleLeftButton() {

		if (currentPage > 0) {
			sharkGallery.setCurrentItem(currentPage - 1);
		}

		if (currentPage <= 0) {
			prev.setVisibility(View.INVISIBLE);
		} else {
			prev.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Unregisters the screen receiver that onResume registers, so the calls stay paired.
	 */
	@Override
	protected void onPause() {

		System.out.println("onPause 1");
		super.onPause();
		unregisterReceiver(mReceiver);

		// Dropping the references makes the later null checks in onNewIntent skip starting these
		// threads.
		if (sharkImageThread != null) {
			sharkImageThread.interrupt();
			sharkImageThread = null;

		}
		if (sharkVideoThread != null) {
			sharkVideoThread.interrupt();
			sharkVideoThread = null;

		}

	}

	
	/**
	 * Replaces the stored intent so getBundleValues reads the new extras, refreshes the header and
	 * profile, marks the shark viewed, updates the badge, and starts the current tab's loader if
	 * its thread is still unstarted.
	 */
	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);
		Bundle bundle = intent.getExtras();
		if (bundle.containsKey("selected_image")) {
			currentsharkImageIndex = bundle.getInt("selected_image", 0);
			sharkGallery.setCurrentItem(currentsharkImageIndex);
		}
		setIntent(intent);
		getBundleValues();
		setSharkDetails();
		if (currentPage <= 0) {
			prev.setVisibility(View.INVISIBLE);
		} else {
			prev.setVisibility(View.VISIBLE);
		}
		if (det_tagId != null && det_tagId.length() > 0) {
			synchronized (this) {
				accessLayer.open();
				accessLayer.markAsViewed(det_tagId);
				int newSharks;
				// The badge lives in the third tab's indicator view (index 2) of the parent tab
				// host.
				ViewGroup vg = (ViewGroup) BralarioTabActivity.tabHost.getTabWidget().getChildAt(2);
				TextView tvNewNotifications = (TextView) vg.findViewById(R.id.new_notifications);
				newSharks = accessLayer.getNumberOfNewSharks();
				tvNewNotifications.setText(newSharks + "");
				if (newSharks > 0) {
					tvNewNotifications.setVisibility(View.VISIBLE);
				} else {
					tvNewNotifications.setVisibility(View.INVISIBLE);
				}
			}
		}
		synchronized (this) {
			if (!isInfoWindow) {
				if (isOnPauseCalled) {
					TabGroupActivity parentActivity = (TabGroupActivity) getParent();

				}
				isOnPauseCalled = false;
			}
		}

		switch (mSelected_tab) {
		case R.id.video: {
			if (sharkVideoThread != null && !sharkVideoThread.isAlive() && sharkVideoThread.getState() == Thread.State.NEW)
				sharkVideoThread.start();
			if (videoArrayListById != null && videoArrayListById.size() > 0) {
				shareSharkProfile.setVisibility(View.VISIBLE);
			}
			break;
		}
		case R.id.gallery: {
			if (sharkImageThread != null && !sharkImageThread.isAlive() && sharkImageThread.getState() == Thread.State.NEW)
				sharkImageThread.start();
			if (imageArrayListById != null && imageArrayListById.size() > 0) {
				shareSharkProfile.setVisibility(View.VISIBLE);
			}
			break;
		}
		default: {
			if (sharkImageThread != null && !sharkImageThread.isAlive() && sharkImageThread.getState() == Thread.State.NEW)
				sharkImageThread.start();
		}
			break;
		}

		// Clears the push state and resets the pushed id to "0", so later refreshes take the
		// extras path.
		if (Constants.IS_COMING_FROM_PUSHNOTIFICATION) {
			Constants.IS_COMING_FROM_PUSHNOTIFICATION = false;
			Constants.PUSH_PING_SHARK_ID = "0";
		}
	}

	/**
	 * Hides both arrows, clears stopThread and registers for screen on/off broadcasts before
	 * refreshing the details and recomputing arrow state.
	 */
	@Override
	protected void onResume() {

		super.onResume();
		Constants._appContext = this;
		prev.setVisibility(View.INVISIBLE);
		next.setVisibility(View.INVISIBLE);
		stopThread = false;
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(mReceiver, filter);
		getBundleValues();
		setSharkDetails();
		// Returning from the full-screen gallery: adopt its page and let navButtonHanlder
		// recompute the arrows.
		if (SharkDetailImageGallery.IS_COMING_FROM_DETAIL_GALLERY) {
			SharkDetailImageGallery.IS_COMING_FROM_DETAIL_GALLERY = false;
			currentPage = SharkDetailImageGallery.currentPage;
			sharkGallery.setCurrentItem(currentPage);
			navButtonHanlder.sendEmptyMessage(0);
		} else {
			if (currentPage <= 0) {
				prev.setVisibility(View.INVISIBLE);
				next.setVisibility(View.VISIBLE);
			} else {
				prev.setVisibility(View.VISIBLE);
			}
			
			// Example: count 3, page 1 shows both arrows; page 2 shows prev and hides next.
			if (currentPage > 0) {

				if (currentPage < adapter.getCount() - 1) {
					next.setVisibility(View.VISIBLE);
				} else {
					next.setVisibility(View.INVISIBLE);
				}

			}
			if (adapter.getCount() == 1) {
				prev.setVisibility(View.INVISIBLE);
				next.setVisibility(View.INVISIBLE);
			}
		}

		if (det_tagId != null && det_tagId.length() > 0) {
			synchronized (this) {
				accessLayer.open();
				accessLayer.markAsViewed(det_tagId);
				int newSharks;
				ViewGroup vg = (ViewGroup) BralarioTabActivity.tabHost.getTabWidget().getChildAt(2);
				TextView tvNewNotifications = (TextView) vg.findViewById(R.id.new_notifications);
				newSharks = accessLayer.getNumberOfNewSharks();
				tvNewNotifications.setText(newSharks + "");
				if (newSharks > 0) {
					tvNewNotifications.setVisibility(View.VISIBLE);
				} else {
					tvNewNotifications.setVisibility(View.INVISIBLE);
				}
			}
		}
		synchronized (this) {

			// After an earlier pause, outside the info-window and push cases, this pops two
			// entries from the parent TabGroupActivity and starts SharksActivity with CLEAR_TOP.
			if (!isInfoWindow && !Constants.IS_COMING_FROM_PUSHNOTIFICATION) {
				if (isOnPauseCalled) {
					TabGroupActivity parentActivity = (TabGroupActivity) getParent();
					if (parentActivity != null) {
						parentActivity.removeActivityEntry();

						TabGroupActivity parentActivity1 = (TabGroupActivity) getParent();
						parentActivity1.removeActivityEntry();
						Intent intent = new Intent(getParent(), SharksActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						((TabGroupActivity) this.getParent()).startChildActivity("SharksActivity", intent);

					}
				}
				isOnPauseCalled = false;
			}
		}

		// Cleared only after the checks above have read it.
		if (Constants.IS_COMING_FROM_PUSHNOTIFICATION) {
			Constants.IS_COMING_FROM_PUSHNOTIFICATION = false;

		}

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	public String createHTML() {

		String html = "<!DOCTYPE HTML>\n" + "<html lang=\"en\">\n" + "    <head>\n"
				+ "        <meta charset=\"UTF-8\">\n" + "        <style type=\"text/css\">\n"
				+ "            html, body { margin: 0; padding: 0;}\n" + "            body { font-family: \"Helvetica Neue\"; }\n"
				+ "            a img { border: 0; }\n" + "            #container { width: 310px; margin: 0 auto; padding: 0; }\n"
				+ "            #header { width: 290px; height: 150px; margin: 0 auto; background: url(web_background_photo_frame.png) no-repeat; padding: 10px; }\n"
				+ "            #details { width: 300px; margin: auto; }\n" + "            #details li, #details ul { list-style: none; margin-left: 0; padding-left: 0; }\n"
				+ "        </style>\n" + "    </head>\n" + "    <body bgcolor=\"#FFFFFF\">\n" + "        <div id=\"details\">\n"
				+ "            <ul>\n"
				+ "                <li><strong>Name:</strong> @NAME@</li>\n"
				+ "                <li><strong>Species:</strong> @SPECIES@</li>\n"
				+ "                <li><strong>Gender:</strong> @GENDER@</li>\n"
				+ "                <li><strong>Stage of Life:</strong> @STAGEOFLIFE@</li>\n"
				+ "                <li><strong>Length:</strong> @LENGTH@</li>\n"
				+ "                <li><strong>Weight:</strong> @WEIGHT@</li>\n"
				+ "                <li><strong>Tag Date:</strong> @TAGDATE@</li>\n"
				+ "                <li><strong>Tag Location:</strong> @TAGLOCATION@</li>\n"
				+ "                <li style='text-align:justify'><strong>Description:</strong> @DESCRIPTION@</li>\n"
				+ "            </ul>\n" + "        </div>\n" + "    </body>\n" + "</html>";
		if (det_name != null && !det_name.trim().equals("")) {
			html = html.replace("@NAME@", det_name);
		} else
			html = html.replace("@NAME@", "Not Available");
		if (det_species != null && !det_species.trim().equals("")) {
			html = html.replace("@SPECIES@", det_species);
		} else
			html = html.replace("@SPECIES@", "Not Available");
		if (det_gender != null && !det_gender.trim().equals("")) {
			html = html.replace("@GENDER@", det_gender);
		} else
			html = html.replace("@GENDER@", "Not Available");
		if (det_sol != null && !det_sol.trim().equals("")) {
			html = html.replace("@STAGEOFLIFE@", det_sol);
		} else
			html = html.replace("@STAGEOFLIFE@", "Not Available");
		if (det_length != null && !det_length.trim().equals("")) {
			html = html.replace("@LENGTH@", det_length);
		} else
			html = html.replace("@LENGTH@", "Not Available");
		if (det_weight != null && !det_weight.trim().equals("")) {
			html = html.replace("@WEIGHT@", det_weight);
		} else
			html = html.replace("@WEIGHT@", "Not Available");
		// Expects day, full English month name, year, 12-hour time, AM/PM marker and zone. The
		// result uses an abbreviated month, two-digit day and year, with month names in the
		// device's default locale.
		SimpleDateFormat dateFormatter = new SimpleDateFormat("dd MMMM yyyy hh:mm:ss aaa z", Locale.ENGLISH);
		try {
			Date date = dateFormatter.parse(det_tagDate);
			SimpleDateFormat formater = new SimpleDateFormat("MMM dd, yyyy");
			// Overwrites the field; getBundleValues reloads it before each setSharkDetails, so
			// each parse sees the source format again.
			det_tagDate = formater.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		html = html.replace("@TAGDATE@", det_tagDate != null ? det_tagDate : "Not Available");
		if (det_tagLocation != null && !det_tagLocation.trim().equals("")) {
			html = html.replace("@TAGLOCATION@", det_tagLocation);
		} else
			html = html.replace("@TAGLOCATION@", "Not Available");

		if (det_desc != null && !det_desc.trim().equals("")) {
			html = html.replace("@DESCRIPTION@", det_desc);
		} else
			html = html.replace("@DESCRIPTION@", "Not Available");

		return html;
	}

	/**
	 * The first back press only collapses an expanded panel. Otherwise it leaves, sets stopThread
	 * so the load loops break, clears the map flags and drops the loader threads.
	 */
	@Override
	public void onBackPressed() {

		if (pull_to_dismiss_pager.isPanelExpanded()) {
			pull_to_dismiss_pager.collapsePanel();
		} else {
			super.onBackPressed();
			Constants.IS_MAP_REFRESHED = false;
			stopThread = true;
			Constants.isMapDrawNeeded = false;
			if (sharkImageThread != null) {
				sharkImageThread.interrupt();
				sharkImageThread = null;

			}
			if (sharkVideoThread != null) {
				sharkVideoThread.interrupt();
				sharkVideoThread = null;

			}

		}

	}

	/**
	 * Listener callbacks arrive on the UI thread, so runOnUiThread here runs its Runnable
	 * immediately.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		switch (buttonView.getId()) {

		// With loaded videos, copies them into the shared list, builds a new adapter in video mode
		// and sends message 20; with none, it only shows a toast and mSelected_tab is left
		// unchanged.
		case R.id.video: {
			if (isChecked) {
				if (videoArrayListById != null && videoArrayListById.size() > 0) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {

							mSelected_tab = R.id.video;
							isVideo = true;
							sharkGallery.getLayoutParams().height = heightDimension;
							shareSharkProfile.setVisibility(View.VISIBLE);
							if (sharkGalleryImageArray != null) {
								sharkGalleryImageArray.clear();
							} else {
								sharkGalleryImageArray = new ArrayList<Images>();

							}

							sharkGalleryImageArray.addAll(videoArrayListById);
							adapter = new SharkGalleryAdapter(SharkDetailActivity.this, sharkGalleryImageArray,
									sharkGalleryImageArray.size(), true, det_name);

							sharkGallery.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							VIDEO_AVAILABLE = true;
							if (videoArrayListById != null && videoArrayListById.size() > 0) {
								shareSharkProfile.setVisibility(View.VISIBLE);
							}
							mSelected_tab = R.id.video;
							serviceFinish.sendEmptyMessage(20);
						}
					});
				} else {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {

							Toast.makeText(SharkDetailActivity.this, "No video available.", Toast.LENGTH_LONG).show();

						}
					});

				}
			}
			break;
		}
		// Rebuilds an image-mode adapter when images exist; in every checked case it then marks
		// the gallery tab selected and clears isVideo.
		case R.id.gallery: {
			if (isChecked) {
				if (imageArrayListById != null && imageArrayListById.size() > 0) {
					Log.e(TAG, " count for shark images in mCursors for " + det_name + " are "
							+ imageArrayListById.size());
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {

							shareSharkProfile.setVisibility(View.VISIBLE);
							sharkGallery.getLayoutParams().height = heightDimension;

							if (sharkGalleryImageArray != null) {
								sharkGalleryImageArray.clear();
							} else {
								sharkGalleryImageArray = new ArrayList<Images>();
							}

							sharkGalleryImageArray.addAll(imageArrayListById);
							adapter = new SharkGalleryAdapter(SharkDetailActivity.this, sharkGalleryImageArray,
									sharkGalleryImageArray.size(), false, det_name);

							sharkGallery.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							if (sharkGalleryImageArray.size() > 0)
								sharkGallery.setCurrentItem(currentsharkImageIndex);
							serviceFinish.sendEmptyMessage(20);
						}

					});

				}
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {

						if (imageArrayListById != null && imageArrayListById.size() > 0) {
							shareSharkProfile.setVisibility(View.VISIBLE);
						}
					}
				});

				mSelected_tab = R.id.gallery;
				isVideo = false;
			}
			break;
		}

		}

	}

	/**
	 * Static nested class, so it can only reach static state: it stores the selected position in
	 * currentPage and asks navButtonHanlder to recompute the arrows.
	 */
	private static class PageListener extends ViewPager.SimpleOnPageChangeListener {
		
		@Override
		public void onPageSelected(int position) {

			currentPage = position;
			navButtonHanlder.obtainMessage();
			navButtonHanlder.sendEmptyMessage(0);

		}

	}
}
