/*
 * Presents nine check boxes as a single-choice list and saves the chosen option in the
 * "SettingsPreferencesActivity" shared preferences under the key "activity". onCreate wires every
 * box to onClick, then restores the saved choice through getActivityPreferences, which is also
 * where pref is obtained. Each click stores that box's key string with setActivityPreferences and
 * leaves only that box checked. The strings written in onClick must match those compared in
 * getActivityPreferences exactly, since equals is case-sensitive.
 */
package com.bralario.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

public class ChooserTrackingActivity extends Activity implements
		View.OnClickListener
{
	private CheckBox allCheck;
	private CheckBox mostPingCheck;
	private CheckBox last24PingCheck;
	private CheckBox last24PathCheck;
	private CheckBox last72PathCheck;
	private CheckBox pastWeekCheck;
	private CheckBox pastMonthCheck;
	private CheckBox pastYrCheck;
	private CheckBox past2YrCheck;

	/**
	 * Obtained from pref.edit() anew on every save.
	 */
	private SharedPreferences.Editor editor;
	/**
	 * Set only in getActivityPreferences; setActivityPreferences depends on it, so the read must
	 * happen first, as onCreate arranges.
	 */
	private SharedPreferences pref;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_chooser_activity);

		allCheck = (CheckBox) findViewById(R.id.select_item_checkbox_showallactivty);
		mostPingCheck = (CheckBox) findViewById(R.id.select_item_checkbox_mostrecent);
		last24PingCheck = (CheckBox) findViewById(R.id.select_item_checkbox_last24hrsping);
		last24PathCheck = (CheckBox) findViewById(R.id.select_item_checkbox_last24hrspath);
		last72PathCheck = (CheckBox) findViewById(R.id.select_item_checkbox_last72hours);
		pastWeekCheck = (CheckBox) findViewById(R.id.select_item_checkbox_pastweek);
		pastMonthCheck = (CheckBox) findViewById(R.id.select_item_checkbox_pastmonth);
		pastYrCheck = (CheckBox) findViewById(R.id.select_item_checkbox_pastyear);
		past2YrCheck = (CheckBox) findViewById(R.id.select_item_checkbox_past2year);

		// All nine boxes share this listener; onClick tells them apart by view id.
		allCheck.setOnClickListener(this);
		mostPingCheck.setOnClickListener(this);
		last24PingCheck.setOnClickListener(this);
		last24PathCheck.setOnClickListener(this);
		last72PathCheck.setOnClickListener(this);
		pastWeekCheck.setOnClickListener(this);
		pastMonthCheck.setOnClickListener(this);
		pastYrCheck.setOnClickListener(this);
		past2YrCheck.setOnClickListener(this);

		// Runs after every box has been found, because it checks one of them.
		getActivityPreferences();
	}

	@Override
	public void onClick(View v)
	{
		// A CheckBox flips its own state before the click listener runs, so tapping the box that
		// is already checked unchecks it, and the setChecked(true) in its case puts it back.
		switch (v.getId())
		{
			// Every case follows the same pattern: save its key, then check its own box and clear
			// the other eight. Adding a box means adding it to every case here, to onCreate's
			// listener list and to getActivityPreferences.
			case R.id.select_item_checkbox_showallactivty:
			{
				setActivityPreferences("All");
				allCheck.setChecked(true);
				mostPingCheck.setChecked(false);
				last24PingCheck.setChecked(false);
				last24PathCheck.setChecked(false);
				last72PathCheck.setChecked(false);
				pastWeekCheck.setChecked(false);
				pastMonthCheck.setChecked(false);
				pastYrCheck.setChecked(false);
				past2YrCheck.setChecked(false);

				break;
			}
			case R.id.select_item_checkbox_mostrecent:
			{
				setActivityPreferences("MostRecent");
				allCheck.setChecked(false);
				mostPingCheck.setChecked(true);
				last24PingCheck.setChecked(false);
				last24PathCheck.setChecked(false);
				last72PathCheck.setChecked(false);
				pastWeekCheck.setChecked(false);
				pastMonthCheck.setChecked(false);
				pastYrCheck.setChecked(false);
				past2YrCheck.setChecked(false);
				break;
			}
			case R.id.select_item_checkbox_last24hrsping:
			{
				setActivityPreferences("Last24HrsPing");
				allCheck.setChecked(false);
				mostPingCheck.setChecked(false);
				last24PingCheck.setChecked(true);
				last24PathCheck.setChecked(false);
				last72PathCheck.setChecked(false);
				pastWeekCheck.setChecked(false);
				pastMonthCheck.setChecked(false);
				pastYrCheck.setChecked(false);
				past2YrCheck.setChecked(false);

				break;
			}
			case R.id.select_item_checkbox_last24hrspath:
			{
				setActivityPreferences("Last24HrsPath");
				allCheck.setChecked(false);
				mostPingCheck.setChecked(false);
				last24PingCheck.setChecked(false);
				last24PathCheck.setChecked(true);
				last72PathCheck.setChecked(false);
				pastWeekCheck.setChecked(false);
				pastMonthCheck.setChecked(false);
				pastYrCheck.setChecked(false);
				past2YrCheck.setChecked(false);
				break;
			}
			case R.id.select_item_checkbox_last72hours:
			{
				setActivityPreferences("Last72Hrs");
				allCheck.setChecked(false);
				mostPingCheck.setChecked(false);
				last24PingCheck.setChecked(false);
				last24PathCheck.setChecked(false);
				last72PathCheck.setChecked(true);
				pastWeekCheck.setChecked(false);
				pastMonthCheck.setChecked(false);
				pastYrCheck.setChecked(false);
				past2YrCheck.setChecked(false);

				break;
			}
			case R.id.select_item_checkbox_pastweek:
			{
				setActivityPreferences("PastWeek");
				allCheck.setChecked(false);
				mostPingCheck.setChecked(false);
				last24PingCheck.setChecked(false);
				last24PathCheck.setChecked(false);
				last72PathCheck.setChecked(false);
				pastWeekCheck.setChecked(true);
				pastMonthCheck.setChecked(false);
				pastYrCheck.setChecked(false);
				past2YrCheck.setChecked(false);

				break;
			}
			case R.id.select_item_checkbox_pastmonth:
			{
				setActivityPreferences("PastMonth");
				allCheck.setChecked(false);
				mostPingCheck.setChecked(false);
				last24PingCheck.setChecked(false);
				last24PathCheck.setChecked(false);
				last72PathCheck.setChecked(false);
				pastWeekCheck.setChecked(false);
				pastMonthCheck.setChecked(true);
				pastYrCheck.setChecked(false);
				past2YrCheck.setChecked(false);
				break;
			}
			case R.id.select_item_checkbox_pastyear:
			{
				setActivityPreferences("PastYear");
				allCheck.setChecked(false);
				mostPingCheck.setChecked(false);
				last24PingCheck.setChecked(false);
				last24PathCheck.setChecked(false);
				last72PathCheck.setChecked(false);
				pastWeekCheck.setChecked(false);
				pastMonthCheck.setChecked(false);
				pastYrCheck.setChecked(true);
				past2YrCheck.setChecked(false);
				break;
			}
			case R.id.select_item_checkbox_past2year:
			{
				setActivityPreferences("Past2Year");
				allCheck.setChecked(false);
				mostPingCheck.setChecked(false);
				last24PingCheck.setChecked(false);
				last24PathCheck.setChecked(false);
				last72PathCheck.setChecked(false);
				pastWeekCheck.setChecked(false);
				pastMonthCheck.setChecked(false);
				pastYrCheck.setChecked(false);
				past2YrCheck.setChecked(true);
				break;
			}
		}

	}

	/**
	 * Reads the saved choice and checks the matching box. It only ever checks boxes, never clears
	 * them, and an unrecognised value leaves every box unchecked.
	 */
	public void getActivityPreferences()
	{
		pref = getApplicationContext().getSharedPreferences(
				"SettingsPreferencesActivity", Context.MODE_PRIVATE);

		// When the key has never been saved, the supplied default is returned, which matches none
		// of the branches below.
		String activityPreference = pref.getString("activity", "");
		// Writes the loaded value to standard output, which Android routes to the system log.
		System.out.println("activityPreference" + activityPreference);

		if (activityPreference.equals("All"))
		{
			allCheck.setChecked(true);
		} else if (activityPreference.equals("MostRecent"))
		{
			mostPingCheck.setChecked(true);
		} else if (activityPreference.equals("Last24HrsPing"))
		{
			last24PingCheck.setChecked(true);
		} else if (activityPreference.equals("Last24HrsPath"))
		{
			last24PathCheck.setChecked(true);
		} else if (activityPreference.equals("Last72Hrs"))
		{
			last72PathCheck.setChecked(true);
		} else if (activityPreference.equals("PastWeek"))
		{
			pastWeekCheck.setChecked(true);
		} else if (activityPreference.equals("PastMonth"))
		{
			pastMonthCheck.setChecked(true);
		} else if (activityPreference.equals("PastYear"))
		{
			pastYrCheck.setChecked(true);
		} else if (activityPreference.equals("Past2Year"))
		{
			past2YrCheck.setChecked(true);
		}
	}

	/**
	 * commit() writes to storage before returning; its success result is not checked here.
	 */
	public void setActivityPreferences(String activitySelection)
	{
		editor = pref.edit();
		editor.putString("activity", activitySelection);
		editor.commit();
	}

	/**
	 * Only calls through; the saved choice is restored once, in onCreate, not on each resume.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
	}
}
