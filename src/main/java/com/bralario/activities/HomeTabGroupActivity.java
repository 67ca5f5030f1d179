package com.bralario.activities;

import android.content.Intent;
import android.os.Bundle;

/**
 * This is the Top Most controller for Home Tab .
 */
public class HomeTabGroupActivity extends TabGroupActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.startChildActivity("HomeActivity", new Intent(this, HomeActivity.class));
	}
}
