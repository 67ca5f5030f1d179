/*
 * Asks the local repository whether a channel named channelName exists and delivers that answer
 * through ChannelNameCheckCallback, without sending a server request here.
 */
package com.rentatix.rentatix.actions;

public final class ActionCheckChannelName extends DataManagerAction<Boolean>
{
    String channelName;

    public ActionCheckChannelName(String channelName, ActionListener<Boolean> finishedCallback)
    {
        super(finishedCallback);
        this.channelName = channelName;
    }

    @Override
    protected final void doExecute()
    {
        dataManager.getRepository().channelExists(channelName, new ChannelNameCheckCallback(this));
    }
}
