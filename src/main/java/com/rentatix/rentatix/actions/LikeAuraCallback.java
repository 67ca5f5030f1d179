/*
 * Second step of liking an aura: ignores the server's reply body, records the like locally, and
 * leaves the final step to the action's finishCallback.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;

final class LikeAuraCallback implements DownloadListener
{
	final LikeAuraAction action;

	LikeAuraCallback(LikeAuraAction action)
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
		this.action.dataManager.getRepository().markAuraLiked(this.action.auraId, this.action.finishCallback);
	}
}
