/*
 * Ends a channel like by delivering the channel id once the repository step reports a result.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;

final class LikeChannelFinishCallback implements DownloadListener
{
	final LikeChannelAction action;

	LikeChannelFinishCallback(LikeChannelAction action)
	{
		this.action = action;
	}

	@Override
	public final void onResult(Object object)
	{
		this.action.deliverResult(this.action.channelId);
	}

	/**
	 * Left empty, so onProgress neither fails nor finishes the action.
	 */
	@Override
	public final void onProgress(int resourceId)
	{
	}
}
