/*
 * After the server accepts a channel like, records it in the repository and leaves delivery to the
 * action's finishCallback; any onProgress call fails the action.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;

final class LikeChannelCallback implements DownloadListener
{
	final LikeChannelAction action;

	LikeChannelCallback(LikeChannelAction action)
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
		this.action.dataManager.getRepository().markChannelLiked(this.action.channelId, this.action.finishCallback);
	}
}
