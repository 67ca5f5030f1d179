package com.bralario.push;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Tells the push server about this device's registration id.
 */
public final class ServerUtilities {

	/**
	 * POSTs regId=<id> to CommonUtilities.SERVER_URL; only an answer of 200 marks the device as
	 * registered on the server. Runs the network call on the caller's thread.
	 */
	public static void register(Context context, String regId) {
		HttpURLConnection connection = null;
		try {
			byte[] body = ("regId=" + URLEncoder.encode(regId, "UTF-8")).getBytes("UTF-8");
			connection = (HttpURLConnection) new URL(CommonUtilities.SERVER_URL).openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded;charset=UTF-8");
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
			int status = connection.getResponseCode();
			if (status == HttpURLConnection.HTTP_OK)
				GCMRegistrar.setRegisteredOnServer(context, true);
			else
				Log.e(CommonUtilities.TAG, "Registration on server failed: " + status);
		} catch (Exception e) {
			Log.e(CommonUtilities.TAG, "Registration on server failed", e);
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}
}
