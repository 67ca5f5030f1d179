package com.rentatix.rentatix2.addaura;

/**
 * Once the bars have their heights, the grid's frame is fitted between them.
 */
final class LayoutPostRunnable implements Runnable {
    final OverlaysActivity activity;

    LayoutPostRunnable(OverlaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        new OverlaysLayoutRunnable(activity).run();
    }
}
