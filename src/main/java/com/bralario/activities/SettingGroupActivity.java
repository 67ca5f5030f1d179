package com.bralario.activities;

import android.content.Intent;
import android.os.Bundle;

/**
 * This is the Top Most controller for Settings Tab .
 */
public class SettingGroupActivity extends TabGroupActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.startChildActivity("SettingsActivity", new Intent(this,
				SettingsActivity.class));
	}
}
