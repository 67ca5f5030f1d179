/*
 * Final step of liking an aura: delivers its id once the repository has stored the like.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;

final class LikeAuraFinishCallback implements DownloadListener
{
	final LikeAuraAction action;

	LikeAuraFinishCallback(LikeAuraAction action)
	{
		this.action = action;
	}

	@Override
	public final void onResult(Object object)
	{
		this.action.deliverResult(this.action.auraId);
	}

	/**
	 * The empty onProgress means such a call neither fails nor completes the action.
	 */
	@Override
	public final void onProgress(int resourceId)
	{
	}
}
