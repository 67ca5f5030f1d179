/*
 * Settings tab for the tracking filters (sharks, activity period, gender, maturity) and a "retain
 * settings" checkbox. onCreate opens the database and fills the static
 * ChooserSharkActivity.mSharkInfoList from the ZSHARK table. onResume then rebuilds every label
 * from three SharedPreferences files, the "SaveSettings" file and that list. Row taps open chooser
 * screens as children of the parent TabGroupActivity, and reset writes default values back to the
 * same stores. The track button runs TestAsyncTask, whose onPostExecute sets static Constants
 * flags and calls switchTab(1).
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
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralario.activities.R;
import com.bralario.database.SharkDataBaseAccessLayer;
import com.bralario.global.Constants;
import com.bralario.global.SetGet;
import com.bralario.global.Utility;
import com.bralario.objects.SharkInfoObject;

import java.util.ArrayList;

public class SettingsActivity extends Activity implements View.OnClickListener {

	/**
	 * Clickable rows and buttons; onCreate registers this activity as their shared click listener.
	 */
	private TextView resetFilters, trackSharks;
	private RelativeLayout sharkFilter, activityFilter, genderFilter,
			maturityFilter;
	/**
	 * Value labels; onResume refreshes them, and the reset case of onClick sets them directly.
	 */
	private TextView shark_textView, activity_textView, gender_textView,
			maturity_textView;
	private CheckBox retainSettings;
	/**
	 * Opened in onCreate; used by retrieveSharkInfoFromDB and setSharkPreferences.
	 */
	SharkDataBaseAccessLayer databaseAccessLayer;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_settings_tab);
		Utility.hideKeyboard(SettingsActivity.this);
		databaseAccessLayer = new SharkDataBaseAccessLayer(
				SettingsActivity.this);

		// getdataBase() is dereferenced before open(), so it must already return a database
		// object; open() is called only when that object is not open yet.
		if (!databaseAccessLayer.getdataBase().isOpen()) {
			databaseAccessLayer.open();

		}
		// The shark list must be filled here, before onResume, because getSharkPreferenceFromDB
		// iterates it to build the sharks label.
		retrieveSharkInfoFromDB();
		resetFilters = (TextView) findViewById(R.id.tab_tracking_reset);
		trackSharks = (TextView) findViewById(R.id.track_sharks_tracking);
		sharkFilter = (RelativeLayout) findViewById(R.id.tab_tracking_select_sharks);
		activityFilter = (RelativeLayout) findViewById(R.id.tab_tracking_select_activity);
		genderFilter = (RelativeLayout) findViewById(R.id.tab_tracking_select_gender);
		maturityFilter = (RelativeLayout) findViewById(R.id.tab_tracking_select_maturity);

		shark_textView = (TextView) findViewById(R.id.settings_sharks_view);
		activity_textView = (TextView) findViewById(R.id.settings_activity_view);
		gender_textView = (TextView) findViewById(R.id.settings_gender_view);
		maturity_textView = (TextView) findViewById(R.id.settings_maturity_view);

		retainSettings = (CheckBox) findViewById(R.id.select_item_checkbox);
		resetFilters.setOnClickListener(this);
		trackSharks.setOnClickListener(this);
		sharkFilter.setOnClickListener(this);
		activityFilter.setOnClickListener(this);
		genderFilter.setOnClickListener(this);
		maturityFilter.setOnClickListener(this);

		// Each tap writes the new checked state straight to the "SaveSettings" file, so the value
		// survives without a separate save step; getSaveSettings reads it back in onResume.
		retainSettings.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				System.out.println("checkbox clicked");
				if (retainSettings.isChecked()) {

					setSaveSettings(true);

				} else {
					setSaveSettings(false);
				}

			}
		});

	}

	/**
	 * Maps the stored activity period to a boolean: true only for "PastYear", "Past2Year" and
	 * "All". "MostRecent", the 24-hour, 72-hour, week and month values, any unknown string and a
	 * missing key (null) all yield false.
	 */
	public boolean getQueryType() {
		boolean withPathOrJustPing = false;
		String activityPreference;

		SharedPreferences pref = getApplicationContext()
				.getSharedPreferences("SettingsPreferencesActivity", Context.MODE_PRIVATE);

		activityPreference = pref.getString("activity", null);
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
			} else if (activityPreference.equals("Past2Year")) {
				withPathOrJustPing = true;
			} else if (activityPreference.equals("All")) {
				withPathOrJustPing = true;
			}
		}
		return withPathOrJustPing;
	}

	public void onClick(View v) {
		int Viewid = v.getId();

		// Every case matches a view registered in onCreate; any other id falls through and does
		// nothing.
		switch (Viewid) {
		case R.id.tab_tracking_reset:
			// These label texts are what the getters would render for the defaults written by
			// changePreferencestoDefaultValue, so the screen matches storage without a reload.
			shark_textView.setText("All Sharks");
			activity_textView.setText("Most Recent Pings");
			gender_textView.setText("Both");
			maturity_textView.setText("All Stages of Life");
			changePreferencestoDefaultValue();
			break;
		case R.id.tab_tracking_select_sharks:

			// Each chooser is started through the parent's startChildActivity rather than
			// startActivity; the cast requires this activity to be hosted by a TabGroupActivity,
			// or it throws ClassCastException.
			Intent chooserShark = new Intent(SettingsActivity.this
					.getParent(), ChooserSharkActivity.class);
			((TabGroupActivity) SettingsActivity.this.getParent())
					.startChildActivity("ChooserSharkActivity", chooserShark);
			break;

		case R.id.tab_tracking_select_activity:
			Intent chooserTrackActivity = new Intent(SettingsActivity.this
					.getParent(), ChooserTrackingActivity.class);
			((TabGroupActivity) SettingsActivity.this.getParent())
					.startChildActivity("ChooserTrackingActivity",
							chooserTrackActivity);
			break;

		case R.id.tab_tracking_select_gender:
			Intent chooserGender = new Intent(SettingsActivity.this.getParent(),
					ChooserGenderActivity.class);
			((TabGroupActivity) SettingsActivity.this.getParent())
					.startChildActivity("ChooserGenderActivity", chooserGender);
			break;
		case R.id.tab_tracking_select_maturity:
			Intent chooserMaturity = new Intent(SettingsActivity.this
					.getParent(), ChooserMaturityActivity.class);
			((TabGroupActivity) SettingsActivity.this.getParent())
					.startChildActivity("ChooserMaturityActivity",
							chooserMaturity);
			break;
		case R.id.track_sharks_tracking:
			TestAsyncTask mapAsyncTask = new TestAsyncTask();
			// From API 11, AsyncTask.execute runs tasks one at a time on a shared serial executor,
			// so the thread-pool executor is chosen explicitly; older versions run execute() on a
			// pool already.
			if (android.os.Build.VERSION.SDK_INT >= 11) {
				mapAsyncTask
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
			} else {
				mapAsyncTask.execute((Void[]) null);
			}

			break;
		}
	}

	/*change preferences to default value*/
	public void changePreferencestoDefaultValue() {
		// Resets all four filter stores and clears the retain-settings flag; the checkbox itself
		// is redrawn only by the next onResume.
		setGenderPreferences();
		setMaturityPreferences();
		setActivityPreferences();
		setSharkPreferences();
		setSaveSettings(false);
	}

	/* checkbox item selection*/
   public void setSaveSettings(boolean checkboxSelection)
   {
	    // The checkbox state lives in its own preferences file, separate from the three filter
	    // files.
	    SharedPreferences pref = getApplicationContext().getSharedPreferences("SaveSettings", Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = pref.edit();
	    editor.putBoolean("checkboxSelection", checkboxSelection);
	    editor.commit(); // commit changes
	    
   }
	/*sets default gender preference*/
	public void setGenderPreferences() {
		SharedPreferences pref = getApplicationContext()
				.getSharedPreferences("SettingsPreferencesGender", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// "Both" is the value getGenderPreferences turns into the "Both" label.
		editor.putString("gender", "Both");
		editor.commit(); // commit changes

		
	}

	/*sets default maturity preference*/
	public void setMaturityPreferences() {
		SharedPreferences pref = getApplicationContext()
				.getSharedPreferences("SettingsPreferencesMaturity", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// With all three flags true, getMaturityPreferences shows "All Stages of Life".
		editor.putBoolean("Mature", true);
		editor.putBoolean("Immature", true);
		editor.putBoolean("Undetermined", true);
		editor.commit(); // commit changes

		
	}

	/*sets default activity preference*/
	public void setActivityPreferences() {
		// define as default value : Most Recent Ping
		SharedPreferences pref = getApplicationContext()
				.getSharedPreferences("SettingsPreferencesActivity", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// "MostRecent" makes getQueryType return false and shows "Most Recent Pings".
		editor.putString("activity", "MostRecent");
		editor.commit(); // commit changes

	}

	/*sets default shark list preference*/
	public void setSharkPreferences() {

		// Both tables are marked selected, then the in-memory list is updated as well;
		// getSharkPreferenceFromDB reads only the list, so without the loop the label would still
		// show the old selection.
		String SETTING_QUERY = "UPDATE ZSHARK SET ZISSELECTED=1";

		databaseAccessLayer.updateSharkTableISelected(SETTING_QUERY);

		String SELECTED_SHARKS_QUERY = "UPDATE SELECTED_SHARKS SET ZISSELECTED=1";

		databaseAccessLayer.updateSharkTableISelected(SELECTED_SHARKS_QUERY);

		for (int i = 0; i < ChooserSharkActivity.mSharkInfoList.size(); i++) {
			ChooserSharkActivity.mSharkInfoList.get(i).setIsSelected("1");

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		Utility.hideKeyboard(SettingsActivity.this);
		// Labels are rebuilt on every resume, so choices saved by the chooser screens appear when
		// the user returns to this tab.
		getGenderPreferences();
		getMaturityPreferences();
		getActivityPreferences();
		getSaveSettings();
		shark_textView.setText(getSharkPreferenceFromDB());

	}

	public void getGenderPreferences() {

		String genderPreference;
		SharedPreferences pref = getApplicationContext()
				.getSharedPreferences("SettingsPreferencesGender", Context.MODE_PRIVATE);
		// getting gender preference

		genderPreference = pref.getString("gender", "");
		System.out.println("genderPreference" + genderPreference);
		if (genderPreference.equals("Both")) {
			gender_textView.setText("Both");

		} else if (genderPreference.equals("Male")) {
			gender_textView.setText("Male");

		} else if (genderPreference.equals("Female")) {
			gender_textView.setText("Female");

		} else if (genderPreference.equals("None")) {
			gender_textView.setText("No Gender");

		}

	}

	public void getMaturityPreferences() {

		SharedPreferences pref = getApplicationContext()
				.getSharedPreferences("SettingsPreferencesMaturity", Context.MODE_PRIVATE);
		// Missing keys default to false, so if nothing was ever saved the label reads "No Stages
		// of Life" rather than the all-true default.
		boolean isMature = pref.getBoolean("Mature", false);
		boolean isImmature = pref.getBoolean("Immature", false);
		boolean isUndetermined = pref.getBoolean("Undetermined", false);
		System.out.println("isMature" + isMature);
		System.out.println("isImmature" + isImmature);
		System.out.println("isUndetermined" + isUndetermined);
		// Nested checks build the label from the three flags; for example, Mature true, Immature
		// false, Undetermined true reaches the else-if and shows "Mature,Undetermined".
		if (isMature == true) {
			maturity_textView.setText("Mature");

			if (isImmature == true) {
				maturity_textView.setText("Mature,Immature");

				if (isUndetermined == true) {
					maturity_textView.setText("All Stages of Life");

				}

			} else if (isUndetermined == true) {
				maturity_textView.setText("Mature,Undetermined");

			}

		} else if (isImmature == true) {
			maturity_textView.setText("Immature");

			if (isUndetermined == true) {
				maturity_textView.setText("Immature,Undetermined");

			}
		} else if (isUndetermined == true) {
			maturity_textView.setText("Undetermined");

		} else {
			maturity_textView.setText("No Stages of Life");

		}
	}

	public void getActivityPreferences() {

		String activityPreference;
		SharedPreferences pref = getApplicationContext()
				.getSharedPreferences("SettingsPreferencesActivity", Context.MODE_PRIVATE);
		// An empty or unrecognised value leaves the label as it was; "MostRecent" is the value
		// written by setActivityPreferences.
		activityPreference = pref.getString("activity", "");
		System.out.println("activityPreference" + activityPreference);
		if (activityPreference.equals("All")) {
			activity_textView.setText("All Activity");
		} else if (activityPreference.equals("MostRecent")) {
			activity_textView.setText("Most Recent Pings");
		} else if (activityPreference.equals("Last24HrsPing")) {
			activity_textView.setText("Pings From Last 24 Hours");
		} else if (activityPreference.equals("Last24HrsPath")) {
			activity_textView.setText("Path From Last 24 Hours");
		} else if (activityPreference.equals("Last72Hrs")) {
			activity_textView.setText("Path From Last 72 Hours");
		} else if (activityPreference.equals("PastWeek")) {
			activity_textView.setText("Path From Past Week");
		} else if (activityPreference.equals("PastMonth")) {
			activity_textView.setText("Path From Past Month");
		} else if (activityPreference.equals("PastYear")) {
			activity_textView.setText("Path From Past year");
		} else if (activityPreference.equals("Past2Year")) {
			activity_textView.setText("Path From Past 2 years");
		}

	}

	/**
	 * Counts flags equal to "0" and "1"; any other flag value counts as neither. No "0" flags
	 * gives "All Sharks", which is also the result for an empty list. Otherwise two or more "1"
	 * flags give "Multiple Sharks", exactly one gives that shark's name, and none gives "No
	 * Sharks". Example: five sharks with one "1" and four "0" take the selectedCount == 1 branch
	 * and return the first selected shark's name.
	 */
	public String getSharkPreferenceFromDB() {
		String returnSharkPref = "All Sharks";
		int i = 0;
		int notSelectedCount = 0;
		int selectedCount = 0;

		for (i = 0; i < ChooserSharkActivity.mSharkInfoList.size(); i++) {
			if (ChooserSharkActivity.mSharkInfoList.get(i).getIsSelected()
					.equals("0")) {
				notSelectedCount++;
			}
			if (ChooserSharkActivity.mSharkInfoList.get(i).getIsSelected()
					.equals("1")) {
				selectedCount++;
			}
		}

		if (notSelectedCount == 0) {
			returnSharkPref = "All Sharks";
		} else {
			if (selectedCount > 1) {
				returnSharkPref = "Multiple Sharks";
			} else {
				if (selectedCount == 1) {
					for (i = 0; i < ChooserSharkActivity.mSharkInfoList.size(); i++) {
						if (ChooserSharkActivity.mSharkInfoList.get(i)
								.getIsSelected().equals("1")) {
							returnSharkPref = ChooserSharkActivity.mSharkInfoList
									.get(i).getName();
							break;

						}
					}

				} else {
					returnSharkPref = "No Sharks";

				}
			}
		}

		return returnSharkPref;

	}
	/*getting check box selection true or false*/
	public void getSaveSettings(){
		
		boolean checkBoxSelection;
		SharedPreferences pref = getApplicationContext().getSharedPreferences("SaveSettings", Context.MODE_PRIVATE);
		//if checkBoxSelection is true if nothing then default is false
		checkBoxSelection = pref.getBoolean("checkboxSelection", false);
		// An unset key reads as false, so the checkbox starts unchecked until the user or a reset
		// writes a value.
		if(checkBoxSelection==true)
		{
			retainSettings.setChecked(true);

		}
		
		else
		{
			retainSettings.setChecked(false);

		}
		
		}
	public void retrieveSharkInfoFromDB() {
		// Retrieve object from database depending upon specific condition

		String QUERY = " ZSHARK ORDER BY ZLATESTPING  DESC";
		SQLiteDatabase db = databaseAccessLayer.getdataBase();
		Cursor mCursor = db.query(QUERY, null, null, null, null, null, null);

		// The static list is created once and then kept across activity instances; it is emptied
		// and reloaded only when BralarioTabActivity.IS_APP_FINISHED is set, and that flag is
		// cleared so the reload happens once.
		if (ChooserSharkActivity.mSharkInfoList == null) {
			ChooserSharkActivity.mSharkInfoList = new ArrayList<SharkInfoObject>();
		} else {

			if (BralarioTabActivity.IS_APP_FINISHED) {
				BralarioTabActivity.IS_APP_FINISHED = false;
				ChooserSharkActivity.mSharkInfoList.clear();
			}
		}
		// Rows are copied only into an empty list, so a list already holding data, including
		// selection changes made in memory, is not overwritten from the database.
		if (ChooserSharkActivity.mSharkInfoList.size() == 0) {

			if (mCursor != null) {
				if (mCursor.getCount() > 0) {
					for (int i = 0; i < mCursor.getCount(); i++) {
						mCursor.moveToPosition(i);
						SharkInfoObject mSharkInfoObject = new SharkInfoObject();

						mSharkInfoObject.setId(mCursor.getString(mCursor
								.getColumnIndex("ZSHARKID")));
						mSharkInfoObject.setName(mCursor.getString(mCursor
								.getColumnIndex("ZNAME")));
						mSharkInfoObject.setSpecies(mCursor.getString(mCursor
								.getColumnIndex("ZSPECIES")));

						// ZISSELECTED is kept as a string; getSharkPreferenceFromDB compares it
						// with "0" and "1".
						mSharkInfoObject.setIsSelected(mCursor.getString(mCursor
								.getColumnIndex("ZISSELECTED")));

						ChooserSharkActivity.mSharkInfoList
								.add(mSharkInfoObject);

						if (mCursor.getString(
								mCursor.getColumnIndex("ZISSELECTED")).equals(
								"0")) {
							
						}

					}

				}
				/* closing Cursor */

				mCursor.close();

			}

		} else if (mCursor != null) {
			// When the list was already filled the cursor is unused, but it is still closed here
			// so neither branch leaks it.
			mCursor.close();
		}

	}
	
	/**
	 * Runs no background work; it only defers the tab switch to onPostExecute, which runs on the
	 * UI thread.
	 */
	class TestAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// When SetGet reports the details flag, the activity held in Constants._appContext is
			// finished and the flag cleared; the cast or finish may throw, and any exception is
			// printed and the remaining steps still run.
			if (SetGet.getDetails()) {
				try {
					Activity abc = (Activity) Constants._appContext;
					if (abc != null) {
						SetGet.setDetails(false);
						abc.finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// These static flags are all set before switchTab(1) is called, so the code that runs
			// after the switch sees the new values.
			Constants.launchedFromSettingTab=true;
			SplashActivity.singleSharkClicked = false;
			Constants.stopMapDraw = Constants.tempStopMapDraw;
			Constants.IS_TRACK_SHARK_CLICKED = true;
			Constants.IS_MAP_REFRESHED = true;
			BralarioTabActivity parentActivityAbout = new BralarioTabActivity();
			parentActivityAbout.switchTab(1);


		}

	}
}
