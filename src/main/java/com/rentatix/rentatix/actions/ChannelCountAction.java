/*
 * Produces a channel's like count for an ActionListener. It first loads the channel from the
 * repository, and when the channel is absent or its count is -1 it asks a ChannelRatingAction
 * instead. ChannelCountCallback handles the repository answer and calls back into queryCount.
 * CountResultCallback records each fresh count in the static cachedTimes and cachedCounts maps,
 * which all instances share and which are keyed by channel id. A cached count younger than
 * UNIQUE_DELAY is reused unless the mode is 4.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.application.DataManager;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import obbenia.DownloadListener;

public final class ChannelCountAction extends DataManagerAction<Integer> {
    // Milliseconds for which a cached count is reused
    private static final long UNIQUE_DELAY = 60L*60L*60L;
    static Map<String, Long> cachedTimes;
    static Map<String, Integer> cachedCounts;
    private String fallbackId;

    /**
     * Both constructors set this to 2; doExecute and ChannelCountCallback both branch on it.
     */
    final int mode;
    Channel channel;

    final DownloadListener countCallback = new ChannelCountCallback(this);
    final CountResultCallback resultCallback = new CountResultCallback(this, (byte) 0);

    public ChannelCountAction(Channel channelIn, ActionListener<Integer> listener) {
        this(channelIn, listener, (byte) 0);
    }

    public ChannelCountAction(Channel channelIn, ActionListener<Integer> listener,
                              byte flag) {
        super(listener);
        mode = 2;
        channel = channelIn;
        // The maps are static and created by the first instance; the null checks keep later
        // instances from discarding counts cached earlier.
        if (cachedTimes == null)
            cachedTimes = new HashMap<String, Long>();
        if (cachedCounts == null)
            cachedCounts = new HashMap<String, Integer>();
    }

    @Override
    protected final void doExecute() {
        // With mode 2 this always goes to loadChannel; mode 0 skips the load when the channel
        // already holds a count other than -1.
        switch (mode) {
            case 0:
                if (channel == null || channel.getLikes() == -1)
                    loadChannel();
                else
                    deliverResult(channel.getLikes());
                break;

            case 1:
            case 2:
            case 4:
                loadChannel();
                break;

            case 3:
                queryCount();
                break;
        }
    }
    
    private void loadChannel() {
        // fallbackId serves as the lookup id when no channel was given; the answer goes to
        // countCallback either way.
        if (channel != null)
            dataManager.getRepository().getChannel(channel.getChannelId(), countCallback);
        else
            dataManager.getRepository().getChannel(fallbackId, countCallback);
    }
    
    final void queryCount() {
        final long nowMS =  new Date().getTime();
        final String key;
        if (channel == null)
            key = fallbackId;
        else
            key = channel.getChannelId();
        // Example: a count cached at time T is delivered directly while now is before T + 216000
        // ms; at or after that, or in mode 4, a new rating request is made.
        if (cachedTimes.containsKey(key) && nowMS - cachedTimes.get(key) < UNIQUE_DELAY && 
            mode != 4)
        {
            deliverResult(cachedCounts.get(key));
        }
        else {
            // The key must be set before the rating action runs, because CountResultCallback files
            // the result under it.
            resultCallback.setKey(key);
            final ChannelRatingAction countAction = new ChannelRatingAction(key, resultCallback);
            DataManager.getInstance().executeAction(countAction);
        }
    }
}
