package com.bralario.activities;

import android.app.Service;
import android.app.TabActivity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.bralario.database.SharkDataBaseAccessLayer;
import com.bralario.global.Constants;
import com.bralario.global.Utility;
import com.bralario.objects.SharkInfoObject;
import com.bralario.utils.BralarioAnimationUtils;

/**
 * Bottom tab host. Tabs are added in the order Home(0), Tracker(1), Sharks(2), Media(3),
 * Settings(4), and the index numbers used below depend on that order.
 */
public class BralarioTabActivity extends TabActivity {
	
	/**
	 * Static so other classes can reach the tab host to switch tabs.
	 */
	public static TabHost tabHost;
	/**
	 * Holds the tag of the last selected tab. Tags are "tab" plus the label, so it starts as the
	 * Tracker tab.
	 */
	String previousTab = "tabTracker";
	int currentTab;
	Bundle bundle;
	public static boolean IS_APP_FINISHED=false;
	
	private View previousView;
	private View currentView; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_at_bottom);
		tabHost = getTabHost();
		tabHost.getTabWidget().setDividerDrawable(null); 
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Reopens the shared database on every tab change if it is closed. Failures here
				// are ignored.
				try {
					SharkDataBaseAccessLayer dbAccessLayer = new SharkDataBaseAccessLayer(
							BralarioTabActivity.this);
					if (!dbAccessLayer.getdataBase().isOpen()) {
						dbAccessLayer.open();
					}
				} catch (Exception e) {
				}
				
				// The keyboard is hidden both when leaving and when entering the Sharks tab.
				if (previousTab.equalsIgnoreCase("tabSharks")||tabId.equalsIgnoreCase("tabSharks")) {
					Utility.hideKeyboard(BralarioTabActivity.this);
				}
				if (!tabId.equalsIgnoreCase("tabTracker")) {
					Constants.stopMapDraw=true;
				}
				previousTab = tabId;
				
				// On the first change there is no earlier view yet, so both references start at
				// the current view.
				if(previousView ==null)
					previousView = tabHost.getCurrentView();
				currentView = tabHost.getCurrentView();
				// Moving to a higher tab index slides left, and a lower or equal index slides
				// right.
				if(tabHost.getCurrentTab() > currentTab ){
					previousView.setAnimation(BralarioAnimationUtils.outToLeftAnimation());
					currentView.setAnimation(BralarioAnimationUtils.inFromRightAnimation());
				}
				else{
					previousView.setAnimation(BralarioAnimationUtils.outToRightAnimation());
					currentView.setAnimation(BralarioAnimationUtils.inFromLeftAnimation());
				}
					
				previousView = currentView;
				currentTab = tabHost.getCurrentTab();
			}
		});
		// The listener is registered before the tabs exist, so selecting the start tab below
		// already passes through it.
		setTabs();
		
		Bundle bundle =getIntent().getExtras();
		// A push launch opens the Sharks tab, and sharkId defaults to "0" when it is absent.
		if(bundle !=null && bundle.containsKey("pushnotification")){
			Constants.IS_COMING_FROM_PUSHNOTIFICATION = true;
    		Constants.PUSH_PING_SHARK_ID = bundle.getString("sharkId", "0");
			tabHost.setCurrentTab(2);
		}else{
			 // A normal launch starts on the Tracker tab.
			 tabHost.setCurrentTab(1);
		}
         bralarioApplication app = new bralarioApplication();
         app.setBralarioTabHost(tabHost);
    }

	@Override
	protected void onResume() {
		super.onResume();
		/*
		 * copy db file to sdcard
		 */
		Utility.copyDbToSdcard();
		
		// The launching intent's extras are read again on every resume, so a push launch reselects
		// the Sharks tab each time.
		bundle =getIntent().getExtras();
    	if(bundle !=null && bundle.containsKey("pushnotification")){
    		Constants.IS_COMING_FROM_PUSHNOTIFICATION = true;
    		Constants.PUSH_PING_SHARK_ID = bundle.getString("sharkId", "0");
    		Log.e("ocearchtab", " PUSH_PING_SHARK_ID "+Constants.PUSH_PING_SHARK_ID);
    		tabHost.setCurrentTab(2);
    	}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		 Bundle bundle = intent.getExtras();
    	 if(bundle !=null && bundle.containsKey("pushnotification")){
    		 Constants.IS_COMING_FROM_PUSHNOTIFICATION = true;
    		 Constants.PUSH_PING_SHARK_ID = bundle.getString("sharkId", "0");
    		tabHost.setCurrentTab(2);
    		Log.e("ocearchtab", " PUSH_PING_SHARK_ID "+Constants.PUSH_PING_SHARK_ID);
    	 }
	}

	/**
	 * The Sharks tab gets a custom indicator with an unread badge. The badge shows only when the
	 * count is above zero, and INVISIBLE keeps its space in the layout.
	 */
	private void setTabs() {
		View view = ((LayoutInflater) getSystemService(Service.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.tablayout, null);
		TextView tvNewNotifications= (TextView) view.findViewById(R.id.new_notifications);
		SharkDataBaseAccessLayer  accessLayer = new SharkDataBaseAccessLayer(getApplicationContext());
		accessLayer.open();
		int totalUnread = accessLayer.getNumberOfNewSharks();
		if(tvNewNotifications !=null){
			tvNewNotifications.setText(""+totalUnread);
			if(totalUnread > 0)
				tvNewNotifications.setVisibility(View.VISIBLE);
			else
				tvNewNotifications.setVisibility(View.INVISIBLE);
		}
		((TextView) view.findViewById(R.id.tabName)).setText("Sharks");
		addTab("Home", R.drawable.tab_home_selector,HomeTabGroupActivity.class);
		addTab("Tracker", R.drawable.tab_tracking_selector,TrackerGroupActivity.class);
		tabHost.addTab(tabHost.newTabSpec("tabSharks").setIndicator(view)
				.setContent(new Intent().setClass(this,SharksTabGroupActivity.class)));
		
		addTab("Media", R.drawable.tab_capture_selector,VideoTabGroupActivity.class);
		addTab("Settings", R.drawable.tab_setting_selector,SettingGroupActivity.class);
	}

	/**
	 * Builds the tag as "tab" plus the label, e.g. "Home" gives "tabHome", which is the form
	 * onTabChanged compares against.
	 */
	private void addTab(String labelId, int drawableId, Class<?> c) {
		Intent intent = new Intent(this, c);
		TabHost.TabSpec spec = tabHost.newTabSpec("tab" + labelId);
		// Inflated against the tab widget without attaching, so the layout params fit the widget.
		View tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator, getTabWidget(),false);
		TextView title = (TextView) tabIndicator.findViewById(R.id.title);
		title.setText(labelId);
		ImageView icon = (ImageView) tabIndicator.findViewById(R.id.icon);
		icon.setBackgroundColor(android.R.color.transparent);
		icon.setImageResource(drawableId);
		spec.setIndicator(tabIndicator);
		spec.setContent(intent);
		tabHost.addTab(spec);
	}

	public void switchTab(int tab) {
		tabHost.setCurrentTab(tab);
	}
	@Override
	protected void onDestroy() {
		// Saving the selection runs on its own thread so onDestroy does not wait on the database.
		new Thread(new Runnable() {
			@Override
			public void run() {
				setSelectedSharks();
			}
		}).start();
		IS_APP_FINISHED=true;
		super.onDestroy();
	}
	/**
	 * Copies ZISSELECTED from every ZSHARK row into SELECTED_SHARKS, matched by ZSHARKID. The
	 * ORDER BY rides along in the table argument, so rows come latest ping first.
	 */
	private void setSelectedSharks() {
		String QUERY = " ZSHARK ORDER BY ZLATESTPING  DESC";
		SharkDataBaseAccessLayer dbAccessLayer = new SharkDataBaseAccessLayer(
				this);
		if (!dbAccessLayer.getdataBase().isOpen()) {
			dbAccessLayer.open();
		}
		SQLiteDatabase mSelectedSharkDb = dbAccessLayer.getdataBase();
		Cursor mCursor = mSelectedSharkDb.query(QUERY, null, null, null, null,null, null);
		if (mCursor != null) {
			if (mCursor.getCount() > 0) {
				for(int i =0;i<mCursor.getCount();i++){
					mCursor.moveToPosition(i);
					SharkInfoObject shark =new SharkInfoObject();
					shark.setId(mCursor.getString(mCursor.getColumnIndex("ZSHARKID")));
					shark.setIsSelected(mCursor.getString(mCursor.getColumnIndex("ZISSELECTED")));
					// Both columns must hold integer text, because parseInt throws otherwise.
					int id =Integer.parseInt(shark.getId());
					int value = Integer.parseInt(shark.getIsSelected());
					ContentValues values =new ContentValues();
					values.put("ZISSELECTED", value);
					int row =mSelectedSharkDb.update("SELECTED_SHARKS", values,"ZSHARKID='"+id+"'", null);
					System.out.println("Query Shark Rows Affected:-"+ row);
					}
				}
		}
		mCursor.close();
		
	}
}
