/*
 * Picks one of three sources for the grid: the favourites from the open database, the list cached
 * in Constant.entryList, or a feed fetched on a background thread and parsed before being cached.
 * The chosen list goes into a PlaylistGridAdapter, and the four sort buttons reorder that same
 * list in place.
 */
package com.example.youtubevideo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bralario.activities.R;
import com.bralario.beans.Entry;
import com.bralario.beans.Feed;
import com.bralario.database.video.VideoDatabaseAccessLayer;
import com.bralario.service.ServiceResponse;
import com.example.youtubevideo.adapter.PlaylistGridAdapter;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Grid of the videos of one playlist, of the most popular uploads, or of the favourites kept in
 * favouriteVideo.db, chosen by the extras MainActivity sets; the buttons sort it.
 */
public class YoutubeVideoList extends Activity implements View.OnClickListener {

	private GridView grid;
	private ProgressBar progress;
	private PlaylistGridAdapter adapter;
	private ArrayList<Entry> entries;
	private VideoDatabaseAccessLayer accessLayer;
	private boolean isFavourite;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.playlistgrid);
		grid = (GridView) findViewById(R.id.gridview);
		progress = (ProgressBar) findViewById(R.id.loading_spinner);
		findViewById(R.id.AtoZ).setOnClickListener(this);
		findViewById(R.id.ZtoA).setOnClickListener(this);
		findViewById(R.id.newest).setOnClickListener(this);
		findViewById(R.id.oldest).setOnClickListener(this);

		accessLayer = new VideoDatabaseAccessLayer(this);
		// The database is opened before any list is shown, because every adapter made in show() is
		// given this access layer.
		accessLayer.open();
		Bundle extras = getIntent().getExtras();
		((TextView) findViewById(R.id.textviewTitle)).setText(extras.getString(Constant.PLAYLIST_TITLE));
		isFavourite = extras.getBoolean(Constant.IS_FAVOURITE);

		// Favourites always come from the database. Otherwise a list already cached in
		// Constant.entryList is shown with no request, and only an empty cache leads to a fetch.
		if (isFavourite) {
			show(accessLayer.getAllFavourites());
		} else if (Constant.entryList != null) {
			show(Constant.entryList);
		} else {
			// A playlist id "abc" gives VIDEO_PLAYLIST + "abc?alt=json&v=2", while the
			// most-popular flag ignores the id.
			final String url = extras.getBoolean(Constant.IS_MOST_POPULAR) ? Constant.MOST_POPULAR
					: Constant.VIDEO_PLAYLIST + extras.getString(Constant.PLAYLIST_ID) + "?alt=json&v=2";
			progress.setVisibility(View.VISIBLE);
			// The request runs off the main thread, and the spinner stays visible until the reply
			// has been handled.
			new Thread() {
				@Override
				public void run() {
					JSONObject json = ServiceResponse.serverResponse(url);
					final Feed feed = json == null ? null : Constant.parseentryListFeed(
							json.toString(), false, accessLayer);
					// Views and the adapter may only be touched on the UI thread, so both the
					// result and the failure are handled there.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							progress.setVisibility(View.GONE);
							// A failed request (null json) and a feed without entries both end in
							// the toast, leaving the grid empty.
							if (feed != null && feed.getEntry() != null) {
								Constant.entryList = feed.getEntry();
								show(Constant.entryList);
							} else {
								Toast.makeText(YoutubeVideoList.this, "No data found ",
										Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}.start();
		}
	}

	private void show(ArrayList<Entry> list) {
		entries = list;
		adapter = new PlaylistGridAdapter(this, entries, accessLayer, isFavourite);
		grid.setAdapter(adapter);
	}

	@Override
	public void onClick(View view) {
		// A sort pressed before any list is shown is ignored.
		if (entries == null)
			return;
		Comparator<Entry> comparator;
		switch (view.getId()) {
		case R.id.ZtoA:
			comparator = new Constant.ZtoAComparator();
			break;
		case R.id.newest:
			comparator = new Constant.NewestComparator();
			break;
		case R.id.oldest:
			comparator = new Constant.OldestComparator();
			break;
		default:
			comparator = new Constant.AtoZComparator();
			break;
		}
		// The list is sorted in place. It is the same object the adapter holds, and possibly
		// Constant.entryList itself, so a notify is enough to redraw and the cached order changes
		// too.
		Collections.sort(entries, comparator);
		adapter.notifyDataSetChanged();
	}
}
