package com.bralario.activities;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import java.util.ArrayList;

/**
 * The top controller of a tab: an ActivityGroup that shows one child activity at a time and keeps
 * the ids of the children it started, so that Back returns to the previous child and, from the
 * first child, leaves the tab.
 */
public class TabGroupActivity extends ActivityGroup {

	private ArrayList<String> mIdList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mIdList == null)
			mIdList = new ArrayList<String>();
	}

	/**
	 * Starts the child under the given id and shows it. An id that is already on the stack moves
	 * to its top, and the child is started anew.
	 */
	public void startChildActivity(String Id, Intent intent) {
		Window window = getLocalActivityManager().startActivity(Id,
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		if (window != null) {
			mIdList.remove(Id);
			mIdList.add(Id);
			setContentView(window.getDecorView());
		}
	}

	/**
	 * Takes the newest child's id off the stack without finishing that child.
	 */
	public void removeActivityEntry() {
		if (!mIdList.isEmpty())
			mIdList.remove(mIdList.size() - 1);
	}

	/**
	 * A child that finishes is dropped, and the one before it is shown again; when the first child
	 * finishes, the tab's group finishes too.
	 */
	@Override
	public void finishFromChild(Activity child) {
		LocalActivityManager manager = getLocalActivityManager();
		int index = mIdList.size() - 1;
		if (index < 1) {
			finish();
			return;
		}
		manager.destroyActivity(mIdList.get(index), true);
		mIdList.remove(index);
		String previousId = mIdList.get(index - 1);
		Activity previous = manager.getActivity(previousId);
		// Without CLEAR_TOP the manager resumes the kept child instead of starting it anew.
		Intent previousIntent = new Intent(previous.getIntent());
		previousIntent.setFlags(previousIntent.getFlags() & ~Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Window window = manager.startActivity(previousId, previousIntent);
		setContentView(window.getDecorView());
	}

	/**
	 * Back finishes the child on top, which shows the one before it; on the first child it leaves
	 * the tab.
	 */
	@Override
	public void onBackPressed() {
		int length = mIdList.size();
		if (length > 1) {
			Activity current = getLocalActivityManager().getActivity(mIdList.get(length - 1));
			if (current != null) {
				current.finish();
				return;
			}
		}
		super.onBackPressed();
	}
}
