package com.bralario.activities;

import android.content.Intent;
import android.os.Bundle;

import com.bralario.Instagram.InstagramActivity;

/**
 * This is the Top Most controller for Video Tab .
 * 
 * 
 */
public class VideoTabGroupActivity extends TabGroupActivity {//this handles and loads instagram activity
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// InstagramActivity is the root child of this tab and is started with "selected_image" set
		// to 0.
		Intent instagramIntent = new Intent(this, InstagramActivity.class);	
		instagramIntent.putExtra("selected_image", 0);
		this.startChildActivity("InstagramActivity",instagramIntent);
	}
}
