/*
 * Subscribes to a channel given only its name, with no callback. doExecute starts a
 * NamedChannelAction that fetches the channel and subscribes to it if needed, and the outcome
 * comes back through deliverResult or deliverFailure.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;

public class NamedDataManagerAction<T extends Channel> extends DataManagerAction<T>
{
    final String name;

    public NamedDataManagerAction(final String nameText)
    {
        this(nameText, (byte) 0);
    }

    private NamedDataManagerAction(String nameText, byte flag)
    {
        super(null);
        this.name = nameText;
    }

    @Override
    protected final long getLoginWait()
    {
        return 1000 * 60;
    }

    @Override
    protected final void doExecute()
    {
        NamedChannelAction namedChannel = new NamedChannelAction(this, name);
        dataManager.executeAction(namedChannel);
    }

}
