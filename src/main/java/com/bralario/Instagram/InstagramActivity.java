package com.bralario.Instagram;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bralario.Instagram.adapter.EndlessGridView;
import com.bralario.Instagram.adapter.PlaylistGridAdapter;
import com.bralario.activities.R;
import com.bralario.activities.TabGroupActivity;
import com.bralario.activities.bralarioApplication;
import com.bralario.service.ServiceResponse;
import com.example.youtubevideo.MainActivity;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Root of the Media tab: a grid of the image feed. The first page comes from
 * Constant.INSTAGRAM_LISTING into Constant.instagramList; scrolling to the end loads the page that
 * the feed's pagination points at next, until a page points at none. Its YouTube button opens the
 * video playlists in the same tab.
 */
public class InstagramActivity extends Activity implements EndlessGridView.EndlessListener {

	/**
	 * Whether the last page read had a next_url; kept with the static list it belongs to.
	 */
	private static boolean hasMorePages = true;

	private EndlessGridView grid;
	private ProgressBar progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.instagramgrid);
		grid = (EndlessGridView) findViewById(R.id.gridview);
		progress = (ProgressBar) findViewById(R.id.loading_spinner);
		grid.setListener(this);
		findViewById(R.id.youtube).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((TabGroupActivity) getParent()).startChildActivity("MainActivity",
						new Intent(getParent(), MainActivity.class));
			}
		});

		if (Constant.instagramList == null && Constant.isNetworkAvailable(this)) {
			progress.setVisibility(View.VISIBLE);
			new FeedTask().execute(Constant.INSTAGRAM_LISTING);
			return;
		}
		progress.setVisibility(View.GONE);
		if (Constant.instagramList != null)
			grid.setAdapter(new PlaylistGridAdapter(this, Constant.instagramList));
		else
			Toast.makeText(this, Constant.NETWORK_CONNECTIVIY_MSG, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Called by the grid when its last cell shows.
	 */
	@Override
	public void loadData() {
		if (hasMorePages && Constant.INSTAGRAM_LISTING != null)
			new FeedTask().execute(Constant.INSTAGRAM_LISTING);
	}

	private void onPage(HttpResponseObject response, ArrayList<Instagram> page) {
		progress.setVisibility(View.GONE);
		if (page == null) {
			Toast.makeText(this, Constant.SUCCESS.equals(response.status) ? "No data found "
					: response.message, Toast.LENGTH_SHORT).show();
			grid.loadFailed();
			return;
		}
		if (Constant.instagramList == null) {
			Constant.instagramList = page;
			grid.setAdapter(new PlaylistGridAdapter(this, Constant.instagramList));
			return;
		}
		// An image gallery that has been opened adds the page to the shared list itself.
		int size = Constant.instagramList.size();
		((bralarioApplication) getApplication()).notifyinstagramList(page);
		if (Constant.instagramList.size() == size)
			Constant.instagramList.addAll(page);
		grid.addNewData(Constant.instagramList);
	}

	/**
	 * Fetches and parses one page of the feed.
	 */
	private class FeedTask extends AsyncTask<String, Void, HttpResponseObject> {

		private ArrayList<Instagram> page;

		@Override
		protected HttpResponseObject doInBackground(String... urls) {
			HttpResponseObject response = new HttpResponseObject();
			JSONObject json = ServiceResponse.serverResponse(urls[0]);
			if (json == null) {
				response.status = Constant.ERROR;
				response.message = Constant.NETWORK_CONNECTIVIY_MSG;
				return response;
			}
			response.status = Constant.SUCCESS;
			response.message = json.toString();
			page = Constant.parseInstaGalleryFeed(response.message);
			// A page with a next_url leaves its own address in INSTAGRAM_LISTING_PREV.
			hasMorePages = page != null && urls[0].equals(Constant.INSTAGRAM_LISTING_PREV);
			return response;
		}

		@Override
		protected void onPostExecute(HttpResponseObject response) {
			onPage(response, page);
		}
	}
}
