// Stand-in for the YouTube Android Player API's YouTubePlayerView. It plays nothing (there is no
// YouTube service here): a black video area whose player keeps the id of the video it was given,
// which getVideoId reports.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class YouTubePlayerView extends View implements YouTubePlayer.Provider {

    private String videoId;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xff000000);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            @Override
            public void loadVideo(String id) {
                videoId = id;
            }
        }, false);
    }

    /** The id of the video the player was given, or null. */
    public String getVideoId() {
        return videoId;
    }
}
