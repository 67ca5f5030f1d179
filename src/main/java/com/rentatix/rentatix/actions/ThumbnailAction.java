/*
 * Fetches a thumbnail's bytes, trying the repository record first; ThumbnailCallback downloads the
 * thumbnail when no record exists.
 */
package com.rentatix.rentatix.actions;

public final class ThumbnailAction extends DataManagerAction<byte[]>
{
	final String thumbnailId;
	final int retries;

	public ThumbnailAction(String thumbnailId, ActionListener<byte[]> callback)
	{
		super(callback);
		this.thumbnailId = thumbnailId;
		// Fixed at 2 and later used as the download's priority.
		this.retries = 2;
	}

	@Override
	protected final void doExecute() {
		this.dataManager.getRepository().getRecord(this.thumbnailId, new ThumbnailCallback(this));
	}
}
