package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.Channel;

import java.util.List;

/**
 * Receives the user's channels for ActionAddAura and stores them, answering to its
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
		List<Channel> channels = (List<Channel>) object;
		// A null list does nothing further, so the owner neither delivers nor fails here.
		if (channels == null) {
		} else {
			// the message is built but not logged
			String message = "add aura get my channels returned: " + channels.size();

			this.owner.dataManager.getRepository().saveChannels(channels, this.owner.channelCallback);
		}
	}

	@Override
	public final void onError(DataManagerAction dataManagerAction, LocalizedLabel l)
	{
		// Errors fail the owner with the label's resource id.
		this.owner.failWithResource(l.getResourceId());
	}
}
