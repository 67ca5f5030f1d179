/*
 * Loads everything the repository's loadAll returns, as one ChannelListResult, and hands it to an
 * ActionCallback wrapping this action.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.repository.ChannelListResult;

public final class UserInfoAction extends DataManagerAction<ChannelListResult> {
    public UserInfoAction() {
        this(null);
    }

    public UserInfoAction(ActionListener<ChannelListResult> listener) {
        super(listener);
    }

    @Override
    protected final void doExecute() {
        dataManager.getRepository().loadAll(new ActionCallback<ChannelListResult>(this));
    }
}
