package com.bralario.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

/**
 * This is the Top Most controller for Home Tab .
 */
public class HomeTabGroupActivity extends TabGroupActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Becomes new Intent(this, HomeActivity.class), unguarded, once the AR SDK compiles.
		try {
			this.startChildActivity("HomeActivity",
					new Intent().setClassName(this, "com.bralario.activities.HomeActivity"));
		} catch (ActivityNotFoundException e) {
			// HomeActivity is neither built nor declared until then: the tab stays empty.
		}
	}
}
