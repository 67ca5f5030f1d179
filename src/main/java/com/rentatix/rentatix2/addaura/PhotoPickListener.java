/*
 * Opens a content chooser for any image type with request code 1; the picked picture returns to
 * the activity's result handler under that code.
 */
package com.rentatix.rentatix2.addaura;

import android.content.Intent;

/**
 * Picks a picture from the phone (request 1).
 */
final class PhotoPickListener implements Runnable {
    final OverlaysActivity activity;

    PhotoPickListener(OverlaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
    }
}
