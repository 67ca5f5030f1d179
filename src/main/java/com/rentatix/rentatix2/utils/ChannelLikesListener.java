package com.rentatix.rentatix2.utils;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;

/**
 * Stores a fetched like count on one Channel, then asks the owning controller to refresh.
 */
final class ChannelLikesListener implements ActionListener
{
    /**
     * Channel to update the likes of.
     */
    private final Channel channel;

    /**
     * Hosting controller for this action listener.
     */
    final SearchResultsController owner;

    /**
     * Creates a callback to update the specified channel and notify the
     * specified controller of changes.
     *
     * @param aController the controller where to notify changes
     * @param aChannel the channel to set likes for
     */
    public ChannelLikesListener(final SearchResultsController aController, final Channel aChannel)
    {
        this.owner = aController;
        this.channel = aChannel;
    }

    /**
     * Errors are ignored, and the channel keeps its previous like count.
     */
    @Override
    public void onError(final DataManagerAction anAction, final LocalizedLabel aError)
    {
        // Don't display an error for likes
    }

    @Override
    public void onSuccess(final DataManagerAction anAction, final Object anObject)
    {
        // anObject must be a non-null Integer. Another type throws here.
        final Integer likes = (Integer)anObject;
        this.channel.setLikes(likes);

        // The refresh goes through the controller's scheduler rather than being done here.
        this.owner.refreshScheduler.requestRefresh();
    }
}
