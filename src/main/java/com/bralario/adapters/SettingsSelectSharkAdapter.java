/*
 * Shows each entry of the static list ChooserSharkActivity.mSharkInfoList as a row with a name and
 * a checkbox, and keeps each entry's "1"/"0" selection flag in step with the ZSHARK table. getView
 * binds a row from the list and sets a click listener on its checkbox. onItemClick handles taps on
 * the row itself by flipping the checkbox first. Both paths then clear
 * SplashActivity.singleSharkClicked, put the updated entry back at the same index and pass an
 * UPDATE statement to the database layer. The list belongs to the chooser activity, so this
 * adapter's count and content follow whatever that activity holds.
 */
package com.bralario.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bralario.activities.ChooserSharkActivity;
import com.bralario.activities.R;
import com.bralario.activities.SplashActivity;
import com.bralario.database.SharkDataBaseAccessLayer;
import com.bralario.objects.SharkInfoObject;

public class SettingsSelectSharkAdapter extends BaseAdapter implements AdapterView.OnItemClickListener
{

	/**
	 * Supplies the layout inflater for new rows.
	 */
	private Activity activity;

	/**
	 * Built once in the constructor from the activity, and receives every selection update
	 * statement.
	 */
	SharkDataBaseAccessLayer databaseAccessLayer;

	public SettingsSelectSharkAdapter(Activity activity)
	{
		this.activity = activity;

		databaseAccessLayer = new SharkDataBaseAccessLayer(activity);

	}

	@Override
	public int getCount()
	{
		// Reads the size from the shared static list, not from a copy held by this adapter.
		return ChooserSharkActivity.mSharkInfoList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// A recycled row already carries its SharkListView holder in its tag, so findViewById runs
		// only for newly inflated rows.
		View row = convertView;
		SharkListView holder;
		if (row == null)
		{
			LayoutInflater inflater = activity.getLayoutInflater();

			row = inflater.inflate(R.layout.select_item, parent, false);
			holder = new SharkListView();
			holder.sharkName = (TextView) row
					.findViewById(R.id.select_item_text);
			holder.checkbox = (CheckBox) row
					.findViewById(R.id.select_item_checkbox);

			row.setTag(holder);
		}
		else
		{
			holder = (SharkListView) row.getTag();
		}

		holder.sharkName.setText(ChooserSharkActivity.mSharkInfoList
				.get(position).getName());

		// Only the exact string "1" checks the box, and any other value such as "0" unchecks it.
		// Both branches are needed because a recycled row keeps the checked state of the shark it
		// showed before.
		if (ChooserSharkActivity.mSharkInfoList.get(position).getIsSelected()
				.equals("1"))
			holder.checkbox.setChecked(true);
		else
			holder.checkbox.setChecked(false);

		// Final copy so the anonymous listener below can reach this row's checkbox.
		final SharkListView view = holder;

		// The listener is replaced on every bind, so a recycled row's listener always uses the
		// position it was bound to last.
		holder.checkbox.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The new state is written to ZSHARK at once by the update statement built below.
				String sql = "";
				SplashActivity.singleSharkClicked = false;
				// The checkbox has already toggled when onClick runs, so isChecked() is the new
				// state the user chose.
				if (view.checkbox.isChecked())
				{

					SharkInfoObject mSharkInfoObject = ChooserSharkActivity.mSharkInfoList
							.get(position);
					mSharkInfoObject.setIsSelected("1");
					// Removing and re-adding at the same index puts the same object back at its
					// place, so the list size and order stay the same.
					ChooserSharkActivity.mSharkInfoList.remove(position);
					ChooserSharkActivity.mSharkInfoList.add(position,
							mSharkInfoObject);
					// The id is appended as text, so a shark with id 12 gives "UPDATE ZSHARK SET
					// ZISSELECTED=1 WHERE ZSHARKID=12".
					sql = "UPDATE ZSHARK"
							+ " SET ZISSELECTED=1 WHERE ZSHARKID="
							+ ChooserSharkActivity.mSharkInfoList.get(position)
									.getId();

				}
				else
				{
					SharkInfoObject mSharkInfoObject = ChooserSharkActivity.mSharkInfoList
							.get(position);
					mSharkInfoObject.setIsSelected("0");
					ChooserSharkActivity.mSharkInfoList.remove(position);
					ChooserSharkActivity.mSharkInfoList.add(position,
							mSharkInfoObject);
					sql = "UPDATE ZSHARK"
							+ " SET ZISSELECTED=0 WHERE ZSHARKID="
							+ ChooserSharkActivity.mSharkInfoList.get(position)
									.getId();
				}
				databaseAccessLayer.updateSharkTableISelected(sql);

			}
		});

		return row;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View viewGroup, int position,
			long id)
	{

		// Expects the checkbox to be the second child of the select_item row layout.
		ViewGroup viewGrp = (ViewGroup) viewGroup;
		CheckBox checkBox = (CheckBox) viewGrp.getChildAt(1);
		// A row tap does not toggle the checkbox by itself, so it is flipped here, and the branch
		// below then reads the new state.
		if (checkBox.isChecked())
		{
			checkBox.setChecked(false);

		}
		else
		{
			checkBox.setChecked(true);

		}
		String sql = "";
		SplashActivity.singleSharkClicked = false;
		if (checkBox.isChecked())
		{

			SharkInfoObject mSharkInfoObject = ChooserSharkActivity.mSharkInfoList
					.get(position);
			mSharkInfoObject.setIsSelected("1");
			ChooserSharkActivity.mSharkInfoList.remove(position);
			ChooserSharkActivity.mSharkInfoList.add(position,
					mSharkInfoObject);
			sql = "UPDATE ZSHARK"
					+ " SET ZISSELECTED=1 WHERE ZSHARKID="
					+ ChooserSharkActivity.mSharkInfoList.get(position)
							.getId();

		}
		else
		{
			SharkInfoObject mSharkInfoObject = ChooserSharkActivity.mSharkInfoList
					.get(position);
			mSharkInfoObject.setIsSelected("0");
			ChooserSharkActivity.mSharkInfoList.remove(position);
			ChooserSharkActivity.mSharkInfoList.add(position,
					mSharkInfoObject);
			sql = "UPDATE ZSHARK"
					+ " SET ZISSELECTED=0 WHERE ZSHARKID="
					+ ChooserSharkActivity.mSharkInfoList.get(position)
							.getId();
		}
		databaseAccessLayer.updateSharkTableISelected(sql);
	}

	/**
	 * Holds a row's views so they are looked up once per inflated row.
	 */
	static class SharkListView
	{
		TextView sharkName;
		CheckBox checkbox;
	}

}
