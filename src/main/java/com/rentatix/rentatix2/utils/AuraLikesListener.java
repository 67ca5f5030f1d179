package com.rentatix.rentatix2.utils;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;

/**
 * Stores a fetched like count on one Aura, then asks the owning controller to refresh.
 */
final class AuraLikesListener implements ActionListener
{
    /**
     * Aura to update the likes of.
     */
    private final Aura aura;

    /**
     * Owner controller where to notify of changes.
     */
    final SearchResultsController owner;

    /**
     * Creates a callback to update the specified aura and notify the
     * specified controller of changes.
     *
     * @param aController the controller where to notify changes
     * @param aAura the aura to set likes for
     */
    public AuraLikesListener(final SearchResultsController aController, final Aura aAura)
    {
        this.owner = aController;
        this.aura = aAura;
    }

    /**
     * Errors are ignored, and the aura keeps its previous like count.
     */
    @Override
    public void onError(final DataManagerAction anAction, final LocalizedLabel aError)
    {
        // Don't display an error for likes
    }

    @Override
    public void onSuccess(final DataManagerAction anAction, final Object anObject)
    {
        // anObject must be a non-null Integer. Anything else throws here.
        final Integer likes = (Integer)anObject;
        this.aura.setLikes(likes.intValue());

        // The refresh goes through the controller's scheduler rather than being done here.
        this.owner.refreshScheduler.requestRefresh();
    }
}
