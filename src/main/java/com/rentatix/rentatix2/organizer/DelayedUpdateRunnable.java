package com.rentatix.rentatix2.organizer;

/**
 * The grid has stopped scrolling the map page: the page's own scroll position counts again.
 */
final class DelayedUpdateRunnable implements Runnable {

    final ChannelInfoActivity activity;

    DelayedUpdateRunnable(ChannelInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.delayedUpdatePending = false;
        activity.scrolling = false;
    }
}
