/*
 * Loads a channel, optionally with its icon image, through a chain of callbacks that share this
 * action's fields. The chain reads from the repository, else fetches from the server and saves,
 * downloads the thumbnail, saves the image, then delivers the channel. Every callback reads
 * channelId, and each one reads or writes channel.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;

import obbenia.DownloadListener;

public class ChannelIconAction extends DataManagerAction<Channel> {
    final String channelId;
    Channel channel;
    final boolean requireThumbnail;

    final DownloadListener fetchCallback = new ChannelFetchCallback(this);
    final DownloadListener storeCallback = new ChannelStoreCallback(this);
    final DownloadListener thumbnailCallback = new ThumbnailRequestCallback(this);
    final DownloadListener iconCallback = new IconUploadCallback(this);
    final DownloadListener doneCallback = new ChannelReturnCallback(this);

    public ChannelIconAction(String id) {
        // The one-argument form requires no thumbnail and reports to no listener.
        this(id, false, null);
    }

    public ChannelIconAction(String id, boolean requireThumb, ActionListener<Channel> listener) {
        super(listener);
        channelId = id;
        requireThumbnail = requireThumb;
    }

    @Override
    protected final void doExecute() {
        dataManager.getRepository().getChannel(channelId, fetchCallback);
    }
}
