/*
 * Thread that runs a message loop and publishes its Handler into the owning tracker's
 * imageHandler.
 */
package com.rentatix.rentatix.application;

import android.os.Handler;
import android.os.Looper;

final class ImageBackgroundThread extends Thread {

    final ThreadedTracker owner;

    ImageBackgroundThread(ThreadedTracker owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public final void run() {
        Looper.prepare();
        // Created after Looper.prepare, so it binds to this thread's looper.
        owner.imageHandler = new Handler();
        Looper.loop();
    }
}
