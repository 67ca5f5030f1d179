/*
 * Stores a single usage event through the repository, with no caller callback. Completion comes
 * back through an ActionCallback that wraps this action, and the onSuccess and onError overrides
 * do nothing with it.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.UsageEvent;
import com.rentatix.rentatix.augmentationevents.AugmentationErrorUsageEvent;

public final class EventAction extends DataManagerAction
{
    /**
     * Fixed at construction and read only in doExecute, where its runtime type picks the
     * repository method.
     */
    private final UsageEvent event;

    @Override
    public final void onSuccess(DataManagerAction action, Object result)
    {
    }

    public EventAction(final UsageEvent event)
    {
        this(event, (byte) 0);
    }

    private EventAction(final UsageEvent event, byte flag)
    {
        super(null);
        this.event = event;
    }

    @Override
    protected final long getLoginWait()
    {
        // Returns the same value, 1000 * 60, as the other actions here that are built without a
        // callback.
        return 1000 * 60;
    }

    @Override
    protected final void doExecute()
    {
        // AugmentationErrorUsageEvent is checked first, so those events go to saveAugmentationEvent
        // rather than saveItem.
        if (event instanceof AugmentationErrorUsageEvent)
        {
            dataManager.getRepository().saveAugmentationEvent(
                    (AugmentationErrorUsageEvent) event, new ActionCallback(
                            this));
        }
        else
        {
            dataManager.getRepository().saveItem(event, new ActionCallback(this));
        }
    }

    @Override
    public final void onError(DataManagerAction action,
            LocalizedLabel errorStringId)
    {
    }

}
