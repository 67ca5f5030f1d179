/*
 * Lists the rows of the ZSHARK table, sorted by name, as a selectable list and lets the user
 * select or clear every shark with one tap. The list lives in the static mSharkInfoList, so any
 * code reading that field sees the same objects. onCreate loads the rows, then overrides each
 * shark's selection with the value stored in SELECTED_SHARKS, and only then sets the toggle label
 * from the result. A selection is held as a string, "1" for selected and "0" for not, and
 * onDestroy hands the whole list to SharkDataBaseAccessLayer.
 */
package com.bralario.activities;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bralario.adapters.SettingsSelectSharkAdapter;
import com.bralario.database.SharkDataBaseAccessLayer;
import com.bralario.global.Constants;
import com.bralario.objects.SharkInfoObject;

import java.util.ArrayList;

public class ChooserSharkActivity extends Activity implements View.OnClickListener
{
	private SettingsSelectSharkAdapter settingsSelectSharkAdapter;

	private LinearLayout allSharks;
	private ListView allSharkListSelector;
	private TextView showAllSharksTextView;
	public static ArrayList<SharkInfoObject> mSharkInfoList;
	public static ArrayList<SharkInfoObject> mSharkInfoListLastState;
	SharkDataBaseAccessLayer accessLayer;
	/**
	 * True when at least one shark is "0"; onClick uses it to decide whether the toggle selects
	 * all sharks or clears them all.
	 */
	private boolean isNotAllShark;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_chooser_shark_activity);

		allSharks = (LinearLayout) findViewById(R.id.tab_settings_all_sharks);
		allSharkListSelector = (ListView) findViewById(R.id.tab_sharks_listview);
		showAllSharksTextView = (TextView) findViewById(R.id.tab_sharks_textview_showallsharks);

		if (mSharkInfoListLastState == null)
			mSharkInfoListLastState = new ArrayList<SharkInfoObject>();

		// getParent() returns the hosting activity, or null when this activity is not embedded in
		// one; open() must run before any getdataBase() call below.
		accessLayer = new SharkDataBaseAccessLayer(getParent());
		accessLayer.open();

		// retrieveSharkInfoFromDB ends by assigning a new list, so the null checks below pass
		// whenever it returns normally.
		retrieveSharkInfoFromDB();

		if (mSharkInfoList != null)
		{
			settingsSelectSharkAdapter = new SettingsSelectSharkAdapter(this);
		}
		allSharkListSelector.setAdapter(settingsSelectSharkAdapter);

		if (mSharkInfoList != null)
		{
			for (int i = 0; i < mSharkInfoList.size(); i++)
			{

				/*
				 * Look up each shark in the Selected Sharks table and
				 * reset its selection state in the list with the value
				 * stored there, using the shark id from the SharkInfoObject
				 */

				int id = Integer.parseInt(mSharkInfoList.get(i).getId());

				SQLiteDatabase db = accessLayer.getdataBase();

				Cursor mCursor = db
						.rawQuery(
								"Select * from SELECTED_SHARKS WHERE ZSHARKID=" + id,
								null);
				if (mCursor != null)
				{
					// A shark with no SELECTED_SHARKS row keeps the ZISSELECTED value loaded from
					// ZSHARK; only a matching row overrides it.
					if (mCursor.moveToFirst())
					{
						int count = mCursor.getCount();
						if (count > 0)
						{
							try
							{
								mSharkInfoList.get(i).setIsSelected(
										mCursor.getString(mCursor
												.getColumnIndex("ZISSELECTED")));

							} catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					}
				}
				try
				{
					mCursor.close();
				} catch (Exception e)
				{
				}

			}
			settingsSelectSharkAdapter.notifyDataSetChanged();
			// Recomputes isNotAllShark and the label from the overridden values, replacing what
			// retrieveSharkInfoFromDB set from the ZSHARK column alone.
			String text = getSharkPreferenceFromDB();
			showAllSharksTextView.setText(text);
		}

		allSharkListSelector.setOnItemClickListener(settingsSelectSharkAdapter);

		allSharks.setOnClickListener(this);

	}

	/**
	 * Counts sharks marked "0"; with none the label is Hide All Sharks, otherwise Show All Sharks,
	 * and isNotAllShark is set to match. Example: values "1", "0", "1" give one unselected shark,
	 * so Show All Sharks. Values other than "0" are not counted, so an empty list gives Hide All
	 * Sharks. Each shark's selection must be non-null for equals to be called.
	 */
	public String getSharkPreferenceFromDB()
	{
		String returnSharkPref = "";
		int notSelectedCount = 0;
		int selectedCount = 0;
		for (int i = 0; i < mSharkInfoList.size(); i++)
		{
			if (mSharkInfoList.get(i).getIsSelected().equals("0"))
			{
				notSelectedCount++;
			}

			if (mSharkInfoList.get(i).getIsSelected().equals("1"))
			{
				selectedCount++;
			}
		}

		if (notSelectedCount == 0)
		{
			isNotAllShark = false;
			returnSharkPref = "Hide All Sharks";
		} else
		{
			isNotAllShark = true;
			returnSharkPref = "Show All Sharks";
		}
		return returnSharkPref;
	}

	@Override
	public void onDestroy()
	{
		// Passes the static list on before super.onDestroy(), so selection changes made on this
		// screen go out when it closes.
		SharkDataBaseAccessLayer.insertIntoSelectedSharkFromSettingsTab(mSharkInfoList);
		super.onDestroy();
	};

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tab_settings_all_sharks:
			{
				// Sets the shared flag Constants.stopMapDraw on every tap of the toggle, whichever
				// way it goes.
				Constants.stopMapDraw = true;
				// If some shark is unselected, mark all "1" and offer Hide next; otherwise mark
				// all "0" and offer Show. The adapter is notified afterwards so the rows redraw.
				if (isNotAllShark)
				{
					isNotAllShark = false;
					showAllSharksTextView.setText("Hide All Sharks");
					for (int i = 0; i < mSharkInfoList.size(); i++)
					{
						mSharkInfoList.get(i).setIsSelected("1");
					}
				} else
				{
					isNotAllShark = true;
					showAllSharksTextView.setText("Show All Sharks");
					for (int i = 0; i < mSharkInfoList.size(); i++)
					{
						mSharkInfoList.get(i).setIsSelected("0");
					}
				}
				settingsSelectSharkAdapter.notifyDataSetChanged();
				break;
			}

		}

	}

	/**
	 * Retrieves the Shark data from the database.
	 */
	public void retrieveSharkInfoFromDB()
	{
		// Empties the previous list before a new one replaces it, so any holder of the old
		// reference sees it empty.
		if (mSharkInfoList != null)
			mSharkInfoList.clear();
		// sort the shark list alphabetically
		String QUERY = " ZSHARK ORDER BY ZNAME ASC";

		SQLiteDatabase db = accessLayer.getdataBase();
		Cursor mCursor = db.query(QUERY, null, null, null, null, null, null);
		mSharkInfoList = new ArrayList<SharkInfoObject>();

		if (mCursor != null)
		{
			int count = mCursor.getCount();
			if (count > 0)
			{
				for (int i = 0; i < mCursor.getCount(); i++)
				{
					mCursor.moveToPosition(i);

					SharkInfoObject mSharkInfoObject = new SharkInfoObject();
					mSharkInfoObject.setId(mCursor.getString(mCursor
							.getColumnIndex("ZSHARKID")));
					mSharkInfoObject.setName(mCursor.getString(mCursor
							.getColumnIndex("ZNAME")));
					mSharkInfoObject.setSpecies(mCursor.getString(mCursor
							.getColumnIndex("ZSPECIES")));
					mSharkInfoObject.setIsSelected(mCursor.getString(mCursor
							.getColumnIndex("ZISSELECTED")));
					mSharkInfoList.add(mSharkInfoObject);
					// isNotAllShark only turns true here and is never reset in this method, so it
					// keeps a true value from before.
					if (mCursor.getString(mCursor.getColumnIndex("ZISSELECTED"))
							.equals("0"))
					{
						isNotAllShark = true;
					}
				}

			} else
			{
				if (!isNotAllShark)
				{
					showAllSharksTextView.setText("Show All Sharks");
				}
				System.out.println("no data in mCursor");
			}
		}
		// This label is provisional; onCreate replaces it with getSharkPreferenceFromDB's result
		// once saved selections are applied.
		if (!isNotAllShark)
		{
			showAllSharksTextView.setText("Hide All Sharks");
		}

		if (mCursor != null)
		{
			mCursor.close();
		}
	}

}
