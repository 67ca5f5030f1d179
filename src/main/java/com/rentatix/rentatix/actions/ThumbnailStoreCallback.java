/*
 * Final step of a thumbnail download: stores the received bytes as a TriggerThumbnail with an
 * expiry time, then delivers the same bytes.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;

import com.rentatix.rentatix.TriggerThumbnail;

final class ThumbnailStoreCallback implements DownloadListener
{
	final ThumbnailAction action;

	ThumbnailStoreCallback(ThumbnailAction action)
	{
		this.action = action;
	}

	@Override
	public final void onResult(Object object) {
		// cache the downloaded thumbnail for one day
		this.action.dataManager.getRepository().saveThumbnail(new TriggerThumbnail(this.action.thumbnailId, (byte[]) object, System.currentTimeMillis() + 86400000L));
		// Delivery follows the save call and uses the downloaded array rather than reading it back
		// from the repository.
		this.action.deliverResult((byte[]) object);
	}

	@Override
	public final void onProgress(int i) {
		this.action.failWithResource(i);
	}
}
