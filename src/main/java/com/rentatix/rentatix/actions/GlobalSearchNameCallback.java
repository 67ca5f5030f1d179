/*
 * Records one fetched group name under its id in the action's channelNames and moves on to the
 * next pending channel.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;

final class GlobalSearchNameCallback implements DownloadListener
{
	final ActionGlobalSearch action;

	GlobalSearchNameCallback(ActionGlobalSearch action)
	{
		this.action = action;
	}

	@Override
	public final void onResult(Object object) {
		AuraGroupInfo ag = (AuraGroupInfo) object;
		this.action.channelNames.put(ag.id, ag.name);

		this.action.fetchNextChannel();
	}

	@Override
	public final void onProgress(int i) {
		// A failed lookup only skips that name, and the search continues instead of failing.
		this.action.fetchNextChannel();
	}
}
