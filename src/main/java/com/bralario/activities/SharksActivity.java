/*
 * Shows a pull-to-refresh list of tracked sharks read from the local ZSHARK table, filtered by a
 * search box; tapping a shark marks it as the only selected one and switches to tab index 1. Each
 * load runs retrieveSharkInfoFromDB on a new thread, which builds, sorts and publishes a fresh
 * list into mSharkInfoList, then posts an empty message to uiHandler, which builds the adapter and
 * wires the list and search listeners on the UI thread. A pull-down clears the search, starts
 * SharkDetailService with the server URL, runs DownloadSpeciesImageAsyncTask to store species JSON
 * in the database, and reloads the list. onResume and onNewIntent open a shark detail screen when
 * the push-notification flag is set.
 */
package com.bralario.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.youtubevideo.Constant;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bralario.adapters.SharkListAdapter;
import com.bralario.database.SharkDataBaseAccessLayer;
import com.bralario.global.Constants;
import com.bralario.global.SetGet;
import com.bralario.global.Utility;
import com.bralario.objects.SharkInfoObject;
import com.bralario.service.ServiceResponse;
import com.bralario.service.SharkDetailService;
import com.bralario.ui.CustomSearchEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents the Shark List screen of the application
 *           The user can select a shark from the list and he is taken back to
 *           the map screen The user can refresh the list by pulling down
 *           the list His selection is now persisted through out the
 *           application
 */
public class SharksActivity extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Pull-to-refresh wrapper; its inner ListView is taken into sharkList after the refresh
	 * listener is set, and uiHandler calls onRefreshComplete after each reload.
	 */
	PullToRefreshListView pullSharkList;
	ListView sharkList;
	ProgressBar progress;
	SharkDataBaseAccessLayer dbAccessLayer;
	/**
	 * Volatile because the background load assigns it while the UI thread reads it in uiHandler
	 * and the search watcher; it is replaced whole, never filled in place, and stays null until a
	 * query returns at least one row.
	 */
	private volatile ArrayList<SharkInfoObject> mSharkInfoList;
	private CustomSearchEditText searchBox;
	/**
	 * SharkListAdapter object
	 */
	private SharkListAdapter mSharkListAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.lay_sharks_tab);

		pullSharkList = (PullToRefreshListView) findViewById(R.id.tab_sharks_listview);
		
		searchBox = (CustomSearchEditText) findViewById(R.id.searchBox);
		
		// Tapping the right-hand drawable clears the text, which, once uiHandler has added the
		// text watcher, filters with an empty string and so shows every loaded shark again.
		searchBox.setDrawableClickListener(new CustomSearchEditText.DrawableClickListener() {
			public void onClick(CustomSearchEditText.DrawableClickListener.DrawablePosition target) {
				switch (target) {
				case RIGHT:
					searchBox.setText("");
					break;

				default:
					break;
				}
			}
		});
		
		progress = (ProgressBar) findViewById(R.id.progress);

		//open shark data base
		dbAccessLayer = new SharkDataBaseAccessLayer(this);
		// Opened before the first load because retrieveSharkInfoFromDB takes its SQLiteDatabase
		// from this layer.
		dbAccessLayer.open();

		//show progress while loading
		progress.setVisibility(View.VISIBLE);

		pullSharkList
		.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView) {
				
				// Clearing the search first keeps stale filter text from hiding rows of the
				// reloaded list.
				searchBox.setText("");
				//pulled down refresh. populate them
				//start service
				Intent i = new Intent(
						getApplicationContext(),
						SharkDetailService.class);

				i.addCategory("SharkDetailServiceTag");
				// The URL is kept in the shared Constants.SHARK_URL as well as passed to the
				// service as the "url" extra.
				Constants.SHARK_URL = Utility
						.getServerUrl(SharksActivity.this);
				i.putExtra("url", Constants.SHARK_URL);
				// startService returns at once; the reload at the end of this listener reads the
				// database right away and does not wait for the service or the species task.
				startService(i);

				// start download shark image async task
				if (!IsDownloadSpeciesImageAsyncTaskRunning) {
					// Set here and cleared only in onPostExecute, so pulls made while a download
					// runs start no second task; on API 11 and later the task goes to the thread
					// pool instead of the serial executor.
					IsDownloadSpeciesImageAsyncTaskRunning = true;
					DownloadSpeciesImageAsyncTask imageAsyncTask = new DownloadSpeciesImageAsyncTask();
					if (Build.VERSION.SDK_INT >= 11)
						imageAsyncTask.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, null);
					else
						imageAsyncTask.execute((Void[]) null);
				}
				
				//populate the ui
				downLoadandPopulate();
			}
		});
		
		
		
		// Assigned before the first load starts, because uiHandler uses sharkList when that load
		// posts back.
		sharkList = pullSharkList.getRefreshableView();

		downLoadandPopulate();
	}
	
	
	/**
	 * This method writes the shark related information to the Database 
	 * @param mJSONObject
	 */
	public void storeResponseInDB(JSONObject mJSONObject){
		// Each top-level key is treated as a species key and its "mobile" object is inserted under
		// the trimmed key; a key without "mobile" makes getJSONObject throw JSONException, which
		// is caught so that key is skipped and the loop goes on.
		if(mJSONObject != null){

			Iterator<?> iter = mJSONObject.keys();
			while (iter.hasNext()) {
				String key = (String) iter.next();
				try {
					JSONObject innerObject = (JSONObject) mJSONObject
							.get(key);
					if (innerObject != null) {
						JSONObject mobileObject = innerObject
								.getJSONObject("mobile");
						if (mobileObject != null) {
							//insert data
							SharkDataBaseAccessLayer.insertSpecies(
									mobileObject, key.trim());
						}

					}

				} catch (JSONException e) {
				}

			}
		}else {
			System.out.println("Getting Shark Data ocerachFilterResponse is null");
		}	

	}

	/**
	 * Views may only be touched on the main thread, so the query runs on a new thread and the
	 * result is handed over through uiHandler; overlapping calls are serialized by the
	 * synchronized retrieveSharkInfoFromDB and each posts its own message.
	 */
	private void downLoadandPopulate() {
		Thread downloadTread = new Thread() {
			public void run() {
				retrieveSharkInfoFromDB();
				uiHandler.sendEmptyMessage(0);
			}
		};
		downloadTread.start();
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on the
	 * UI thread; the message's what and data are ignored.
	 */
	public Handler uiHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// When nothing was loaded, the previous adapter, possibly null, stays in place.
			if (mSharkInfoList != null) {
				mSharkListAdapter = new SharkListAdapter(
						mSharkInfoList, SharksActivity.this,
						dbAccessLayer);
			}
			
			searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		        @Override
		        public boolean onEditorAction(TextView v, int actionId,
		                KeyEvent event) {

		            // Done or Enter only hides the keyboard; filtering already happens as the text
		            // changes, and event is null for plain IME actions.
		            if ((actionId == EditorInfo.IME_ACTION_DONE)
		                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
		                InputMethodManager inputManager = 
		                		(InputMethodManager) 
		                		getSystemService(Context.INPUT_METHOD_SERVICE); 

		                inputManager.hideSoftInputFromWindow(
		                		SharksActivity.this.getCurrentFocus().getWindowToken(), 0);
		          
		                return true;
		            }
		            return false;
		        }
		    });
			
			searchBox.addTextChangedListener(new TextWatcher(){
			    public void onTextChanged(CharSequence cs, int start, int before, int count) {
			    	
			    	// Filters the whole loaded list on every change, not the previous result,
			    	// keeping names that contain the text case-insensitively; example: "PH" keeps
			    	// "Alpha" and drops "Al", which the length check skips as shorter than the
			    	// text.
			    	int textlength = cs.length();
			    	ArrayList<SharkInfoObject> tempArrayList = new ArrayList<SharkInfoObject>();
			    	if(mSharkInfoList != null)
			    	{
			    		for(SharkInfoObject c: mSharkInfoList){
			    			if (textlength <= c.getName().length()) {
			    				if (c.getName().toLowerCase().contains(cs.toString().toLowerCase())) 
			    				{
			    					tempArrayList.add(c);
			    				}
			    			}
			    		}
			    	}
			    	
			    	// Replacing mSharkListAdapter means onResume and the species task later
			    	// refresh the filtered adapter.
			    	mSharkListAdapter = new SharkListAdapter(
			    			tempArrayList, 
							SharksActivity.this,
							dbAccessLayer);
			    	sharkList.setAdapter(mSharkListAdapter);
			    	
			    }
			    public void beforeTextChanged(CharSequence s, int start, int count, int after){}
			    public void afterTextChanged(Editable s){}
			   });
			

			sharkList.setAdapter(mSharkListAdapter);
			if(mSharkListAdapter != null)
				mSharkListAdapter.notifyDataSetChanged();
			// Re-attached on every load because onItemClick removes it; afterwards the pull
			// animation is ended and the spinner shown in onCreate is hidden.
			sharkList.setOnItemClickListener(SharksActivity.this);
			pullSharkList.onRefreshComplete();
			progress.setVisibility(ProgressBar.INVISIBLE);
		}
	};

	/**
	 * Synchronized on the activity, the same lock onResume takes, so loads and the
	 * push-notification lookup run one at a time.
	 */
	public synchronized void retrieveSharkInfoFromDB() {
		SQLiteDatabase db = dbAccessLayer.getdataBase();
		// Passed as the table argument of query; with every other argument null this selects all
		// columns of ZSHARK, and the trailing ORDER BY sorts by ZLATESTPING descending.
		String QUERY = " ZSHARK ORDER BY ZLATESTPING  DESC";

		if (!dbAccessLayer.getdataBase().isOpen()) {
			dbAccessLayer.open();
		}
		Cursor mCursor = db
				.query(QUERY, null, null, null, null, null,null);

		try {
		// An empty result leaves mSharkInfoList unchanged, so the UI keeps showing the previous
		// data.
		if (mCursor != null && mCursor.getCount() > 0) {
			// Filled as a new list and published when complete, so a list already handed to
			// the UI thread is never changed.
			ArrayList<SharkInfoObject> sharkInfoList = new ArrayList<SharkInfoObject>();

			mCursor.moveToFirst();

			while (!mCursor.isAfterLast()) 
			{
				String name = mCursor.getString(mCursor.getColumnIndex("ZNAME"));
				if(name.contains("Bezerra") )
				{
					System.out.println("hello");
				}

				// Rows whose ZLATESTPING is the string "0" are left out; the cursor is advanced
				// before continue so the loop still ends.
				if (mCursor.getString(mCursor.getColumnIndex("ZLATESTPING")).equals("0")) {
					mCursor.moveToNext();
					continue;
				}

				SharkInfoObject mSharkInfoObject = new SharkInfoObject();

				mSharkInfoObject.setDescription(mCursor.getString(mCursor.getColumnIndex("ZSHARKDESCRIPTION")));
				mSharkInfoObject.setGender(mCursor.getString(mCursor.getColumnIndex("ZGENDER")));

				mSharkInfoObject.setId(mCursor.getString(mCursor.getColumnIndex("ZSHARKID")));
				mSharkInfoObject.setBlueImage(mCursor.getString(mCursor.getColumnIndex("ZSHARK_BLUE_ICON")));
				mSharkInfoObject.setRedImage(mCursor.getString(mCursor.getColumnIndex("ZSHARK_ORANGE_ICON")));
				mSharkInfoObject.setLatestPing(mCursor.getString(mCursor.getColumnIndex("ZLATESTPING")));

				mSharkInfoObject.setLength(mCursor.getString(mCursor.getColumnIndex("ZLENGTH")));
				mSharkInfoObject.setName(mCursor.getString(mCursor.getColumnIndex("ZNAME")));
				mSharkInfoObject.setSpecies(mCursor.getString(mCursor.getColumnIndex("ZSPECIES")));
				mSharkInfoObject.setProfile_url(mCursor.getString(mCursor.getColumnIndex("Z_PROFILE")));

				mSharkInfoObject.setStageOfLife(mCursor.getString(mCursor.getColumnIndex("ZSTAGEOFLIFE")));
				mSharkInfoObject.setTagDate(mCursor.getString(mCursor.getColumnIndex("ZTAGDATE")));
				mSharkInfoObject.setTagIdNumber(mCursor.getString(mCursor.getColumnIndex("ZTAGIDNUMBER")));
				mSharkInfoObject.setTagLocation(mCursor.getString(mCursor.getColumnIndex("ZTAGLOCATION")));
				mSharkInfoObject.setWeight(mCursor.getString(mCursor.getColumnIndex("ZWEIGHT")));						
				mSharkInfoObject.setZping(mCursor.getString(mCursor.getColumnIndex("ZPING")));


				// ZSHARKID must hold an integer string here, or parseInt throws out of the load.
				String TimeFromPing  = dbAccessLayer.getSharkPings(Integer.parseInt(mSharkInfoObject.getId()),SharksActivity.this);

				// use the newest of ZPING, the latest ping and the stored pings
				if(mSharkInfoObject.getZping()!=null && !mSharkInfoObject.getZping().equalsIgnoreCase("")
						&& Long.parseLong(mSharkInfoObject.getZping())>= Long.parseLong(mSharkInfoObject.getLatestPing())){
					// All three values compare as epoch longs; example: latest 1000, ZPING empty,
					// stored 1200 gives 1200, while ZPING 1300 gives 1300 whatever the stored
					// value, and hasZping records that ZPING won.
					mSharkInfoObject.hasZping=true;
					mSharkInfoObject.setLatestPing(mSharkInfoObject.getZping());
				}
				else 
					if(TimeFromPing!=null && !TimeFromPing.equals("") && Long.parseLong(TimeFromPing)>=Long.parseLong(mSharkInfoObject.getLatestPing()))
					{
						mSharkInfoObject.setLatestPing(TimeFromPing);			
					}

				// for setting  duration on each shark
				try {
					// The ping time is in seconds, so it is scaled to milliseconds for Date; the
					// elapsed milliseconds until now plus the ping date form the duration label,
					// and any failure leaves only this shark's duration unset.
					Long pingTime = Utility.createEpochTimeDiffFormat(mSharkInfoObject.getLatestPing());
					Date zPingDate = new Date(pingTime * 1000L);
					Date today = new Date();
					String formattedString = Constant.getDurationZPingString(today.getTime()-zPingDate.getTime(), zPingDate);
					mSharkInfoObject.setZpingDuration(formattedString);

				} catch (Exception e) {
					e.printStackTrace();
				}

				sharkInfoList.add(mSharkInfoObject);
				mCursor.moveToNext();
			}

			//Sort the shark list based on the latest ping by latest to old 
			Collections.sort(sharkInfoList, new Utility.NewestComparatorEpoch());
			mSharkInfoList = sharkInfoList;

		}

		} finally {
		// Closed in finally so a parse failure inside the loop still releases the cursor.
		if (mCursor != null) {
			mCursor.close();
		}
		}

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Cleared on every return to this screen; onItemClick sets it again before switching tabs.
		SplashActivity.singleSharkClicked = false;
		if(Constants.IS_COMING_FROM_PUSHNOTIFICATION)
		{
			// Same lock as retrieveSharkInfoFromDB, so the detail lookup waits for a running
			// background load.
			synchronized (this) {

				// PUSH_PING_SHARK_ID must be an integer string or parseInt throws here.
				SharkInfoObject shark = dbAccessLayer
						.getsharkDetail(Integer
								.parseInt(Constants.PUSH_PING_SHARK_ID),
								this);

				//start detail activity
				if(shark != null)
				{
					// SINGLE_TOP keeps a detail screen already on top from being stacked again;
					// each shark field travels as its own string extra.
					Intent newintent = new Intent(getParent(),
							SharkDetailActivity.class);
					newintent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

					newintent.putExtra("isInfoWindow",false);

					newintent.putExtra("sharkId", shark.getId());
					newintent.putExtra("sharkName", shark.getName());
					newintent.putExtra("sharkSpecies", shark.getSpecies());
					newintent.putExtra("sharkGender",shark.getGender());
					newintent.putExtra("sharkStageOfLife", shark.getStageOfLife());
					newintent.putExtra("sharkLength", shark.getLength());
					newintent.putExtra("sharkWeight", shark.getWeight());
					newintent.putExtra("sharkTagDate", shark.getTagDate());
					newintent.putExtra("sharkTagID", shark.getTagIdNumber());
					newintent.putExtra("sharkTagLocation", shark.getTagLocation());
					newintent.putExtra("sharkDescription", shark.getDescription());
					newintent.putExtra("sharkProfile", shark.getProfile_url());
					startActivity(newintent);
				}


			}//end block
		}

		// These flags are only read here, not cleared, so while any stays set every resume reloads
		// the list.
		if (Constants.IS_SHARK_FOR_DELETE
				|| Constants.IS_PING_FOR_DELETE
				||  Constants.IS_COMING_FROM_PUSHNOTIFICATION )
			downLoadandPopulate();
		
		// Redraws the current rows and attaches the click listener through the pull-to-refresh
		// wrapper.
		if(mSharkListAdapter !=null && mSharkListAdapter.getCount() > 0 )
		{
			mSharkListAdapter.notifyDataSetChanged();
			pullSharkList.setOnItemClickListener(this);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) 
	{
		super.onNewIntent(intent);
		SplashActivity.singleSharkClicked = false;
		// Same detail launch as onResume, but without the activity lock and without SINGLE_TOP.
		if(Constants.IS_COMING_FROM_PUSHNOTIFICATION)
		{
			SharkInfoObject shark = dbAccessLayer.getsharkDetail(
					Integer.parseInt(Constants.PUSH_PING_SHARK_ID),this);
			if (shark != null) {

			Intent newintent = new Intent(getParent(),
					SharkDetailActivity.class);

			newintent.putExtra("isInfoWindow", false);

			newintent.putExtra("sharkId", shark.getId());
			newintent.putExtra("sharkName", shark.getName());
			newintent.putExtra("sharkSpecies", shark.getSpecies());
			newintent.putExtra("sharkGender", shark.getGender());
			newintent.putExtra("sharkStageOfLife", shark.getStageOfLife());
			newintent.putExtra("sharkLength", shark.getLength());
			newintent.putExtra("sharkWeight", shark.getWeight());
			newintent.putExtra("sharkTagDate", shark.getTagDate());
			newintent.putExtra("sharkTagID", shark.getTagIdNumber());
			newintent.putExtra("sharkTagLocation", shark.getTagLocation());
			newintent.putExtra("sharkDescription", shark.getDescription());
			newintent.putExtra("sharkProfile", shark.getProfile_url());

			startActivity(newintent);
			}
		}
		if(mSharkListAdapter !=null && mSharkListAdapter.getCount() > 0 )
		{
			mSharkListAdapter.notifyDataSetChanged();
			pullSharkList.setOnItemClickListener(this);
		}
		// Makes later getIntent calls return this intent instead of the one that created the
		// activity.
		setIntent(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, 
			int arg2,long arg3) {
		// Removed at once so a second tap cannot run the selection again before the tab switch;
		// uiHandler attaches it again on the next load.
		sharkList.setOnItemClickListener(null);
		SharkInfoObject shark;
		
			// Taken from the adapter that received the click, so under a search filter it is the
			// filtered entry.
			shark = (SharkInfoObject) ((Adapter) arg0
				.getAdapter()).getItem(arg2);
		
		
		//Click on the list item whose information window is open,already
		if (SetGet.getDetails()) 
		{
			try 
			{
				// Only when a detail screen is marked open: the Activity kept in
				// Constants._appContext is finished and the flag cleared; a value that is not an
				// Activity throws ClassCastException, which is caught.
				Activity abc = (Activity) Constants._appContext;

				if(abc!=null)
				{
					SetGet.setDetails(false);
					abc.finish();
				}

			} catch (Exception e) 
			{
				e.printStackTrace();
			}

		}
		//persist the activity name
		setActivityPreferences("All");

		//reset all the all the selected sharks
		String isSelectedChangeQuery = "UPDATE ZSHARK SET ZISSELECTED=0" ;
		// Selection is exclusive: every row in ZSHARK and SELECTED_SHARKS is reset before the
		// chosen id is set to 1.
		dbAccessLayer.updateSharkTableISelected(isSelectedChangeQuery);
		dbAccessLayer.updateSharkTableISelected("UPDATE SELECTED_SHARKS SET ZISSELECTED=0");

		//make the new selection
		int id;
		
		
		
		// Without an item id the id already held by SetGet is reused; otherwise the item's id is
		// stored there for the other screens.
		if(shark.getId()==null && shark.getId()==null)
		{
			id=Integer.parseInt(SetGet.getId());
		}else{
			id = Integer.parseInt(shark
					.getId());
				SetGet.setId(shark.getId());
		}

		// id is an int, so the WHERE clause built by concatenation holds only digits.
		isSelectedChangeQuery = "UPDATE ZSHARK SET ZISSELECTED=1 WHERE ZSHARKID=" +id;
		dbAccessLayer.updateSharkTableISelected(isSelectedChangeQuery);
		dbAccessLayer.updateSharkTableISelected("UPDATE SELECTED_SHARKS SET ZISSELECTED=1 WHERE ZSHARKID=" +id);

		//set the selection in the shark list
		if(ChooserSharkActivity.mSharkInfoList != null && ChooserSharkActivity.mSharkInfoList.size() > 0)
		{
			// Mirrors the selection into ChooserSharkActivity's static list: "1" for the entry
			// matching SetGet.getId(), "0" for all others.
			for(int i=0;i<ChooserSharkActivity.mSharkInfoList.size();i++)
			{
				if(ChooserSharkActivity.mSharkInfoList.get(i).getId().equals(SetGet.getId()))
				{					
					ChooserSharkActivity.mSharkInfoList.get(i).setIsSelected("1");
				}else{
					ChooserSharkActivity.mSharkInfoList.get(i).setIsSelected("0");
				}
			}
			
		}
			  
		// Sets the shared flags and shark id before the switch to tab index 1.
		SplashActivity.singleSharkClicked = true;	
		SplashActivity.sharkIdForWhereHaveIbeen = SetGet.getId();
		Constants.stopMapDraw = false;
		Constants.IS_MAP_REFRESHED = true; 
		new BralarioTabActivity().switchTab(1);

	}
	
	
	/**
	 * This method sets the prefrences
	 * @param activitySelection name ofthe activity
	 */
	public void setActivityPreferences(String activitySelection) {

		//Open the prefrences file
		SharedPreferences pref = getApplicationContext()
				.getSharedPreferences("SettingsPreferencesActivity",
					MODE_PRIVATE);

		pref.edit();

		//Set the editor
		SharedPreferences.Editor editor1 = pref.edit();       

		//persist the activity name
		editor1.putString("activity", activitySelection);

		//commit and return
		editor1.commit();
	}
	

	@Override
	public void onBackPressed() {
		// Back is forwarded to the parent activity instead of closing this child screen.
		getParent().onBackPressed();
	}	
	
	/**
	 * Read and written only on the UI thread: set in onRefresh, cleared in onPostExecute.
	 */
	private boolean IsDownloadSpeciesImageAsyncTaskRunning = false;

	/**
	 * Fetches species JSON off the UI thread, choosing the dev or release request by the
	 * isDevBuild resource, stores it in the database, then redraws the list on the UI thread.
	 */
	class DownloadSpeciesImageAsyncTask extends
	AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) 
		{

			JSONObject mJSONObject;
			
			boolean isDevBuild = getResources().getBoolean(
					R.bool.isDevBuild);

			String url = "http://www.sharktracker.example/tracker/api/species";
			
			
			if (isDevBuild) {
				mJSONObject = ServiceResponse
						.serverResponseDev(url);
			} else {
				mJSONObject = ServiceResponse
						.serverResponse(url);
			}

			// Any exception from storing or copying is swallowed so doInBackground returns
			// normally and onPostExecute still clears the running flag.
			try
			{
				if (mJSONObject != null)
				{
					storeResponseInDB(mJSONObject);
				}


				//This writes the data base to SDCARD
				Utility.copyDbToSdcard();
			}
			catch (Exception ex)
			{

			}
			return null;
		}



		@Override
		protected void onPostExecute(Void result) {

			// Redraws the current rows; the shark list itself is not re-queried here.
			if(mSharkListAdapter !=null && mSharkListAdapter.getCount() > 0 )
			{
				mSharkListAdapter.notifyDataSetChanged();
			}

			IsDownloadSpeciesImageAsyncTaskRunning = false;
		}

	}

}
