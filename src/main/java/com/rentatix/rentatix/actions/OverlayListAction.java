/*
 * Lists the user's own overlays 20 at a time from /augmentation/listOwned, with docs and images.
 * OverlayListCallback appends each page to overlays and calls execute again until a short page
 * arrives.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;
import obbenia.JsonDownloadRequest;

import com.rentatix.rentatix.addaura.Overlay;
import com.rentatix.rentatix.data.ServerType;

import java.util.List;

public final class OverlayListAction extends DataManagerAction<List<Overlay>>
{
	int skip;
	private final DownloadListener callback4;
	List<Overlay> overlays;

	public OverlayListAction(ActionListener<List<Overlay>> callback) {
		super(callback);
		this.callback4 = new OverlayListCallback(this);
	}

	@Override
	protected final void doExecute() {
		JsonDownloadRequest request = new JsonDownloadRequest(ServerType.PHONE, "/augmentation/listOwned", this.dataManager.getObjectMapper(), OverlayListResponse.class);
		request.addParam("limit", 20);
		request.addParam("skip", this.skip);
		request.addParam("includeDocs", true);
		request.addParam("includeImages", true);
		request.setListener(this.callback4);
		request.setPriority(2);
		this.dataManager.getSessionManager().sendRequest(this.actionId, request);

		// Advanced after sending, so each later request asks for the following 20: skip goes 0,
		// 20, 40.
		this.skip += 20;
	}
}
