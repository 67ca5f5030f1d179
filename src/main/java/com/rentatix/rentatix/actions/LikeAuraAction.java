/*
 * Likes an aura in two steps. It POSTs the aura's id to /aura/like; when the server answers,
 * LikeAuraCallback marks the aura liked in the repository, and then LikeAuraFinishCallback
 * delivers the aura id.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;
import obbenia.PostRequest;

import com.rentatix.rentatix.data.ServerType;

public final class LikeAuraAction extends DataManagerAction<String>
{
	/**
	 * Package-visible so that LikeAuraCallback can pass it to the repository.
	 */
	final DownloadListener finishCallback;
	private final DownloadListener likeCallback;
	final String auraId;

	public LikeAuraAction(String auraId, ActionListener<String> callback)
	{
		super(callback);
		this.finishCallback = new LikeAuraFinishCallback(this);
		this.likeCallback = new LikeAuraCallback(this);

		this.auraId = auraId;
	}

	@Override
	protected final void doExecute() {
		PostRequest request = new PostRequest(ServerType.PHONE, "/aura/like");

		request.addParam("id", this.auraId);
		request.setListener(this.likeCallback);
		request.setPriority(1);
		this.dataManager.getSessionManager().sendRequest(this.actionId, request);
	}
}
