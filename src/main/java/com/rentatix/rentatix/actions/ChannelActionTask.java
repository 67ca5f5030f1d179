package com.rentatix.rentatix.actions;

/**
 * A change to a channel on the server. Its request's listener is a ForwardingCallback, whose reply
 * completes the task.
 */
public abstract class ChannelActionTask extends DataManagerAction<Void>
{
    protected ChannelActionTask(ActionListener<Void> callback)
    {
        super(callback);
    }

    final void complete()
    {
        deliverResult(null);
    }
}
