/*
 * Starts the system camera for a still image with request code 4; the picture returns to the
 * activity's result handler under that code.
 */
package com.rentatix.rentatix2.addaura;

import android.content.Intent;
import android.provider.MediaStore;

/**
 * Takes a photo with the camera (request 4).
 */
final class PhotoCaptureListener implements Runnable {
    final OverlaysActivity activity;

    PhotoCaptureListener(OverlaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 4);
    }
}
