package com.example.youtubevideo;

/**
 * The video player of the YouTube playlists: plays the video in the extra video_id.
 */
public class youTubeVideoActivity extends YouTubePlayerActivity {
}
