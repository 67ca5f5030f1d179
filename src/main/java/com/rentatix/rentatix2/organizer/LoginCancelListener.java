package com.rentatix.rentatix2.organizer;

/**
 * Someone declined to sign in to follow a channel: nothing changes.
 */
final class LoginCancelListener implements Runnable {

    final ChannelInfoActivity activity;

    LoginCancelListener(ChannelInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ChannelInfoActivity.access$4100(activity);
    }
}
