/*
 * Runnable that opens a content picker limited to video MIME types; the chosen item comes back to
 * OverlaysActivity's onActivityResult under request code 2.
 */
package com.rentatix.rentatix2.addaura;

import android.content.Intent;

/**
 * Picks a video from the phone (request 2).
 */
final class VideoPickListener implements Runnable {
    final OverlaysActivity activity;

    VideoPickListener(OverlaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), 2);
    }
}
