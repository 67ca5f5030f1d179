/*
 * Second step of ThumbnailAction, given the repository lookup. It either delivers the stored
 * thumbnail's bytes or requests them from /world/getThumbnail, and ThumbnailStoreCallback saves
 * and delivers the download.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;
import obbenia.RawDownloadRequest;

import com.rentatix.rentatix.TriggerThumbnail;
import com.rentatix.rentatix.data.ServerType;

final class ThumbnailCallback implements DownloadListener
{
	final ThumbnailAction action;

	ThumbnailCallback(ThumbnailAction action)
	{
		this.action = action;
	}

	@Override
	public final void onProgress(int i)
	{
		this.action.failWithResource(i);
	}

	@Override
	public final void onResult(Object object)
	{
		// Only a null lookup triggers a download; any other object must be a TriggerThumbnail.
		if (object == null) {
			// not cached locally, download from the server
			RawDownloadRequest request = new RawDownloadRequest(ServerType.PHONE, "/world/getThumbnail");

			request.addParam("id", this.action.thumbnailId);
			request.setListener(new ThumbnailStoreCallback(this.action));
			// The action's retries value is used as the request priority.
			request.setPriority(this.action.retries);
			this.action.dataManager.getSessionManager().sendRequest(this.action.actionId, request);
		} else {
			TriggerThumbnail trigger = (TriggerThumbnail) object;
			this.action.deliverResult(trigger.getThumbnail());
		}
	}
}
