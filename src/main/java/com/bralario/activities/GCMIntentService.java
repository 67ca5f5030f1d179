package com.bralario.activities;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.bralario.global.Utility;
import com.bralario.push.CommonUtilities;
import com.bralario.push.ServerUtilities;

/**
 * The push service that the GCM library starts by its naming convention (package.GCMIntentService):
 * a new registration id goes to the push server, and a push about a shark starts the sync that
 * ends in its notification.
 */
public class GCMIntentService extends GCMBaseIntentService {

	public GCMIntentService() {
		super(CommonUtilities.SENDER_ID);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		ServerUtilities.register(context, registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
	}

	/**
	 * The extras id, alert and tagIdNumber are read by getSharksyncTask.
	 */
	@Override
	protected void onMessage(Context context, Intent intent) {
		((bralarioApplication) getApplication()).getSharksyncTask(Utility.getServerUrl(context),
				intent, context);
	}

	@Override
	protected void onError(Context context, String errorId) {
		Log.e("GCMIntentService", "GCM error: " + errorId);
	}
}
