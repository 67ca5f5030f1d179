/*
 * Runnable that launches the system video recorder; the recording comes back to OverlaysActivity's
 * onActivityResult under request code 7.
 */
package com.rentatix.rentatix2.addaura;

import android.content.Intent;
import android.provider.MediaStore;

/**
 * Records a video with the camera (request 7).
 */
final class VideoCaptureListener implements Runnable {
    final OverlaysActivity activity;

    VideoCaptureListener(OverlaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), 7);
    }
}
