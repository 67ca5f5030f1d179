package com.example.youtubevideo;

import android.os.AsyncTask;

import com.bralario.objects.HttpResponseObject;
import com.bralario.service.ServiceResponse;

import org.json.JSONObject;

/**
 * Fetches the playlist feed for MainActivity. It outlives a rotation: the old activity detaches
 * it and the new one attaches itself, and the answer goes to whichever activity is attached.
 */
public class RotationAwareTask extends AsyncTask<String, Integer, HttpResponseObject> {

	private MainActivity activity;
	private int progress;
	private HttpResponseObject result;

	public RotationAwareTask(MainActivity activity) {
		attach(activity);
	}

	public void attach(MainActivity activity) {
		this.activity = activity;
		if (activity != null && result != null)
			activity.markAsDone(result);
	}

	public void detach() {
		activity = null;
	}

	public int getProgress() {
		return progress;
	}

	@Override
	protected HttpResponseObject doInBackground(String... urls) {
		HttpResponseObject response = new HttpResponseObject();
		JSONObject json = ServiceResponse.serverResponse(urls[0]);
		if (json != null) {
			response.status = Constant.SUCCESS;
			response.message = json.toString();
		} else {
			response.status = Constant.ERROR;
			response.message = Constant.NETWORK_CONNECTIVIY_MSG;
		}
		publishProgress(100);
		return response;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		progress = values[0];
		if (activity != null)
			activity.updateProgress(progress);
	}

	@Override
	protected void onPostExecute(HttpResponseObject response) {
		result = response;
		if (activity != null)
			activity.markAsDone(response);
	}
}
