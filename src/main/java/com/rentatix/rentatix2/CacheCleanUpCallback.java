package com.rentatix.rentatix2;

/**
 * Told by the tracker when the cached augmentation data is cleaned up; the start goes on on the UI
 * thread.
 */
final class CacheCleanUpCallback implements Runnable {
    final StarterActivity activity;
    final int count;
    final Runnable next;

    CacheCleanUpCallback(StarterActivity activity, int count, Runnable next) {
        this.activity = activity;
        this.count = count;
        this.next = next;
    }

    @Override
    public final void run() {
        activity.runOnUiThread(new CleanupRunnable(activity, count, next));
    }
}
