/*
 * Loads the repository's channels that match one ChannelFlags value. An ActionCallback wrapping
 * this action receives the repository's answer.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.repository.ChannelFlags;

import java.util.List;

public final class ChannelsByFlagsAction extends DataManagerAction<List<Channel>> {
    private final ChannelFlags flags;

    public ChannelsByFlagsAction(ChannelFlags flagsIn, ActionListener<List<Channel>> listener) {
        super(listener);
        flags = flagsIn;
    }

    @Override
    protected final void doExecute() {
        dataManager.getRepository().getChannelsByFlags(flags, new ActionCallback<List<Channel>>(this));
    }
}
