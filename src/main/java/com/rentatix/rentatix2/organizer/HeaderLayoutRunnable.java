package com.rentatix.rentatix2.organizer;

/**
 * Lays the header out again once the channel's icon is in it.
 */
final class HeaderLayoutRunnable implements Runnable {

    final ChannelInfoActivity activity;

    HeaderLayoutRunnable(ChannelInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.fakeHeader.requestLayout();
    }
}
