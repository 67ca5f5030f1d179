package com.rentatix.rentatix.application;

import android.os.Handler;
import android.os.Looper;

final class TrackerBackgroundThread extends Thread {

    final ThreadedTracker owner;

    TrackerBackgroundThread(ThreadedTracker owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Assigning the handler releases the ThreadedTracker constructor, which polls for it.
        Looper.prepare();
        owner.trackerHandler = new Handler();
        Looper.loop();
    }
}
