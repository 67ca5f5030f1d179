/*
 * Hosts the shark list inside a tab group: on creation it starts SharksActivity as the child named
 * "SharksActivity", passing any saved state along as intent extras.
 */
package com.bralario.activities;

import android.content.Intent;
import android.os.Bundle;

public class SharksTabGroupActivity extends TabGroupActivity {
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent newIntent = new Intent(this, SharksActivity.class);
        if(savedInstanceState != null)
        {
        	newIntent.putExtras(savedInstanceState);
        }
        startChildActivity("SharksActivity", newIntent);
	}

}
