/*
 * Root of the tracker tab. It opens the tracker map as its first child, and on pause it collapses
 * the shark detail panel if that panel is expanded.
 */
package com.bralario.activities;

import android.content.Intent;
import android.os.Bundle;

import com.bralario.global.SetGet;

/**
 * 
 * This is the Top Most controller for Tracker Tab .
 * 
 */
public class TrackerGroupActivity extends TabGroupActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.startChildActivity("TrackerMapActivity", new Intent(this,
				TrackerMapActivity.class));
	}

	@Override
	protected void onPause() {
		// The static pager on SharkDetailActivity is checked only when SetGet.getDetails() returns
		// true.
		if (SetGet.getDetails() == true) {
			if (SharkDetailActivity.pull_to_dismiss_pager.isPanelExpanded()) {
				SharkDetailActivity.pull_to_dismiss_pager.collapsePanel();
				
			}
		}
		super.onPause();
	}
}
