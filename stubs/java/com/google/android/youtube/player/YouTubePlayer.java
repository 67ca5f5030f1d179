// Stand-in for the YouTube Android Player API's YouTubePlayer (no registry serves the API).
package com.google.android.youtube.player;

public interface YouTubePlayer {

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);
    }

    void loadVideo(String videoId);
}
