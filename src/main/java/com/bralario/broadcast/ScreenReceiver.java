package com.bralario.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bralario.activities.SharkDetailActivity;

/**
 * Registered by the shark detail screen while it is shown: when the screen goes off, the detail
 * screen is marked as paused, so that on its return it goes back to the shark list.
 */
public class ScreenReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()))
			SharkDetailActivity.isOnPauseCalled = true;
	}
}
