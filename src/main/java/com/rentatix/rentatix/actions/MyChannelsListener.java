package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.application.Logger;

import java.util.List;

/**
 * Receives the user's channel ids for ActionAddAura and loads those channels into its
 * channelCallback.
 */
final class MyChannelsListener implements ActionListener
{
	final ActionAddAura owner;

	MyChannelsListener(ActionAddAura owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onSuccess(DataManagerAction dataManagerAction, Object  object)
	{
		List<String> channelIds = (List) object;
		// A null id list does nothing further, so the owner neither delivers nor fails here.
		if (channelIds == null) {
			Logger log = DataManagerAction.log;
		} else {
			// the message is built but not logged
			Logger log = DataManagerAction.log;
			String message = "add aura get my channels returned: " + channelIds.size();

			this.owner.dataManager.getRepository().loadChannelsByIds(channelIds, this.owner.channelCallback);
		}
	}

	@Override
	public final void onError(DataManagerAction dataManagerAction, LocalizedLabel l)
	{
		// Errors fail the owner with the label's resource id.
		this.owner.failWithResource(l.getResourceId());
	}
}
