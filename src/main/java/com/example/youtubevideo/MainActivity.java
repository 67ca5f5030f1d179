/*
 * Shows the channel's playlists in a list and opens a chosen one as YoutubeVideoList inside the
 * parent TabGroupActivity. onResume starts a RotationAwareTask on Constant.YOUTUBE_LISTING, or
 * reattaches the one kept across a configuration change. markAsDone turns a response into a Feed
 * with Constant.parseentryListFeed and binds it to the ListView. onItemClick maps the clicked
 * position back to that same Feed. youtubePlaylist is the state these share, so no child screen
 * opens before a successful load has filled it.
 */
package com.example.youtubevideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.youtubevideo.adapter.YoutubePlaylistAdapter;
import com.bralario.activities.R;
import com.bralario.activities.SplashActivity;
import com.bralario.activities.TabGroupActivity;
import com.bralario.beans.Entry;
import com.bralario.beans.Feed;
import com.bralario.global.Utility;
import com.bralario.objects.HttpResponseObject;

public class MainActivity extends Activity implements AdapterView.OnItemClickListener {
    Feed youtubePlaylist;
    ListView playList;
    public ProgressBar progress;
    /**
     * Held in a field so onRetainNonConfigurationInstance can hand the running request to the next
     * instance.
     */
    RotationAwareTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.youtube_activity_main);
        progress = (ProgressBar) findViewById(R.id.loading_spinner);
        playList = (ListView) findViewById(R.id.playList);
        playList.setOnItemClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared every time this screen returns to the front.
        SplashActivity.singleSharkClicked = false;
        if (Utility.isNetworkAvailable(this)) {
            // Non-null when the instance being replaced returned its task; reattaching then avoids
            // starting a second request.
            task = (RotationAwareTask) getLastNonConfigurationInstance();

            if (task == null) {
                task = new RotationAwareTask(MainActivity.this);
                task.execute(Constant.YOUTUBE_LISTING);
            } else {
                task.attach(MainActivity.this);
                updateProgress(task.getProgress());
            }

        }
        else {
            // Offline: no request starts, and the list keeps whatever it showed before.
            Toast.makeText(MainActivity.this,Constant.NETWORK_CONNECTIVIY_MSG,Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Detaches the task from this instance before the framework carries it over to the recreated
     * activity, whose onResume reattaches it.
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        if (task != null) {
            task.detach();
        }
        return task;
    }

    void updateProgress(int current) {

    }

    /**
     * Hides the spinner whatever the outcome. The status is compared with "success" ignoring case,
     * and any other status shows response.message. true asks for the "My Favourites" and "Most
     * Popular" rows; null is passed as the access layer.
     */
    void markAsDone(HttpResponseObject response) {
        this.progress.setVisibility(View.GONE);
        if (response.status.equalsIgnoreCase("success")) {
            /***
             * convert response to youtube play list feed
             */
            Feed ListFeed = Constant.parseentryListFeed(response.message, true, null);
            // Null when the JSON lacked "feed" or failed to parse.
            if (ListFeed != null) {
                youtubePlaylist = ListFeed;
                YoutubePlaylistAdapter adapter = new YoutubePlaylistAdapter(
                        MainActivity.this, ListFeed.getEntry());
                // The adapter gets the same entry list, so row positions match the indexes
                // onItemClick uses.
                playList.setAdapter(adapter);
                adapter.notifyDataSetChanged();

            } else {
                Toast.makeText(MainActivity.this, "No data found ",
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(MainActivity.this, response.message,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

    /**
     * Both casts require each row to be a RelativeLayout and this activity to run inside a
     * TabGroupActivity. The row's first TextView child decides which branch runs. A real playlist
     * titled "My Favourites" or "Most Popular", in any case, is routed like the synthetic row.
     */
    @Override
    public void onItemClick(AdapterView<?> listView,
                            final View clickDetectedView, int postion, long arg3) {
        String listText = null;
        RelativeLayout listLayout = (RelativeLayout) clickDetectedView;
        TabGroupActivity parentActivityAbout = (TabGroupActivity) getParent();

        for (int i = 0; i < listLayout.getChildCount(); i++) {
            if (listLayout.getChildAt(i) instanceof TextView) {
                TextView title = (TextView) listLayout.getChildAt(i);
                listText = title.getText().toString().trim();
                break;
            }
        }

        // Cleared on every click, even when no screen is opened.
        Constant.entryList = null;
        if (listText != null
                && listText.equalsIgnoreCase("My Favourites")) { // for "My Favourites" list item click
            // The synthetic rows carry only a title, so the two boolean extras are what set them
            // apart.
            if (youtubePlaylist != null && youtubePlaylist.getEntry().size() > 0) {
                Entry listEntry = youtubePlaylist.getEntry().get(postion);
                Intent playListintent = new Intent();
                playListintent.putExtra(Constant.PLAYLIST_ID,
                        listEntry.getYt$playlistId());
                playListintent.putExtra(Constant.PLAYLIST_TITLE,
                        listEntry.getTitle());
                playListintent.putExtra(Constant.IS_MOST_POPULAR, false);
                playListintent.putExtra(Constant.IS_FAVOURITE, true);
                playListintent.setClass(getParent(),
                        YoutubeVideoList.class);
                parentActivityAbout.startChildActivity("YoutubeVideoList",
                        playListintent);
            }
        } else if (listText != null
                && listText.equalsIgnoreCase("Most Popular")) { // for "Most Popular" list item click
            if (youtubePlaylist != null && youtubePlaylist.getEntry().size() > 0) {
                Entry listEntry = youtubePlaylist.getEntry().get(postion);
                Intent playListintent = new Intent();
                playListintent.putExtra(Constant.PLAYLIST_ID,
                        listEntry.getYt$playlistId());
                playListintent.putExtra(Constant.PLAYLIST_TITLE,
                        listEntry.getTitle());
                playListintent.putExtra(Constant.IS_MOST_POPULAR, true);
                playListintent.putExtra(Constant.IS_FAVOURITE, false);
                playListintent.setClass(getParent(),
                        YoutubeVideoList.class);
                parentActivityAbout.startChildActivity("YoutubeVideoList",
                        playListintent);
            }
        } else {    // for normal playlist item click
            if (youtubePlaylist != null && youtubePlaylist.getEntry().size() > 0) {
                Entry listEntry = youtubePlaylist.getEntry().get(postion);
                Intent playListintent = new Intent();
                playListintent.putExtra(Constant.PLAYLIST_ID, listEntry.getYt$playlistId());
                playListintent.putExtra(Constant.PLAYLIST_TITLE, listEntry.getTitle());
                playListintent.putExtra(Constant.IS_MOST_POPULAR, false);
                playListintent.putExtra(Constant.IS_FAVOURITE, false);
                playListintent.setClass(getParent(), YoutubeVideoList.class);
                parentActivityAbout.startChildActivity("YoutubeVideoList",
                        playListintent);
            }
        }
    }
}
