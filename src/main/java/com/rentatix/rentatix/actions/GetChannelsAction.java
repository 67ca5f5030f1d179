/*
 * Asks the repository for the channels of the session's current user, with includeAll off, and
 * routes the outcome to the listener through ActionCallback.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;

import java.util.List;

public final class GetChannelsAction extends DataManagerAction<List<Channel>> {
	boolean includeAll;

	public GetChannelsAction(ActionListener<List<Channel>> callback) {
		super(callback);
		this.includeAll = false;
	}

	@Override
	protected final void doExecute() {
		this.dataManager.getRepository().getChannels(this.dataManager.getSessionManager().getUserId(), this.includeAll, false, new ActionCallback(this));
	}
}
