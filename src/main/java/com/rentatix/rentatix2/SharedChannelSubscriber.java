package com.rentatix.rentatix2;

import android.net.Uri;

import com.rentatix.rentatix.application.DataManager;

/**
 * Subscribes to the channel of a shared link once the SDK is ready.
 */
final class SharedChannelSubscriber implements Runnable {
    final StarterActivity activity;
    final String channelId;
    final Uri uri;

    SharedChannelSubscriber(StarterActivity activity, String channelId, Uri uri) {
        this.activity = activity;
        this.channelId = channelId;
        this.uri = uri;
    }

    @Override
    public final void run() {
        DataManager.getInstance().executeAction(new SharedChannelCallback(activity, channelId, uri));
    }
}
