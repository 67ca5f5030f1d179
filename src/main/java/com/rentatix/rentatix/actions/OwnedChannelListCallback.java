/*
 * Converts a decoded owned-channel response into a plain Channel list by unwrapping each
 * ChannelResult, then delivers it; onProgress fails the action.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;

import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.application.DataManager;

import java.util.ArrayList;
import java.util.List;

final class OwnedChannelListCallback implements DownloadListener
{
	final OwnedChannelsAction action;

	OwnedChannelListCallback(OwnedChannelsAction action) 
	{
		this.action = action;
	}

	@Override
	public final void onProgress(int resourceId)
	{
		this.action.failWithResource(resourceId);
	}

	@Override
	public final void onResult(Object object)
	{
		DataManager.getInstance().getSessionManager().getSessionId();
		final OwnedChannelListResponse list = (OwnedChannelListResponse) object;	  
		
		// Sized to the result count and filled by index, so order is kept: three results yield
		// three channels in the same order.
		List<Channel> channels = new ArrayList<Channel>(list.results.size());
		for (int i = 0; i < list.results.size(); i++)
		{
			channels.add(i, list.results.get(i).channel);
		}
		this.action.deliverResult(channels);
		return;
	}
}
