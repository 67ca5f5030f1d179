/*
 * Fetches one overlay by id from /augmentation/get and lets the JSON request decode it straight
 * into an Overlay, which ActionCallback hands to the listener.
 */
package com.rentatix.rentatix.actions;

import obbenia.JsonDownloadRequest;

import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.data.ServerType;

public final class GetOverlayAction extends DataManagerAction<Overlay>
{
	private final String overlayId;
	private final int retries;

	public GetOverlayAction(String overlayId, int retries, ActionListener<Overlay> callback) {
		super(callback);
		this.overlayId = overlayId;
		this.retries = retries;
	}

	@Override
	protected final void doExecute() {
		JsonDownloadRequest request = new JsonDownloadRequest(ServerType.PHONE, "/augmentation/get", false, this.dataManager.getObjectMapper(), Overlay.class);
		
		request.addParam("id", this.overlayId);
		request.setListener(new ActionCallback(this));
		// The retries value given to the constructor is what sets the request priority.
		request.setPriority(this.retries);
		this.dataManager.getSessionManager().sendRequest(this.actionId, request);
	}
}
