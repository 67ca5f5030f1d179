/*
 * Initializes the YouTube player view with the key, then, once the player is ready, loads the
 * video whose id the starting Intent carries in the extra video_id.
 */
package com.example.youtubevideo;

import android.app.Activity;
import android.os.Bundle;

import com.bralario.activities.R;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

/**
 * Plays the YouTube video whose id comes in the extra video_id.
 */
public class YouTubePlayerActivity extends Activity implements YouTubePlayer.OnInitializedListener {
    public static final String DEVELOPER_KEY = "YOUR_YOUTUBE_DEVELOPER_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtubevideolayout);
        YouTubePlayerView youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        youTubeView.initialize(DEVELOPER_KEY, this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
                                        boolean wasRestored) {
        // A restored player resumes the video it already had, so loading it again would restart
        // playback; only a fresh start loads the id.
        if (!wasRestored) {
            player.loadVideo(getIntent().getStringExtra("video_id"));
        }
    }
}
