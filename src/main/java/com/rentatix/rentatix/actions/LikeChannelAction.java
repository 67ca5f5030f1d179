/*
 * Likes a channel in the same two steps as an aura. It POSTs the channel id to /channels/like;
 * LikeChannelCallback then marks the channel liked in the repository, and
 * LikeChannelFinishCallback delivers the id.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;
import obbenia.PostRequest;

import com.rentatix.rentatix.data.ServerType;

public final class LikeChannelAction extends DataManagerAction<String>
{
	/**
	 * Package-visible so that LikeChannelCallback can hand it to the repository.
	 */
	final DownloadListener finishCallback;
	private final DownloadListener likeCallback;
	final String channelId;

	public LikeChannelAction(String channelId, ActionListener<String> callback)
	{
		super(callback);
		this.finishCallback = new LikeChannelFinishCallback(this);
		this.likeCallback = new LikeChannelCallback(this);

		this.channelId = channelId;
	}

	@Override
	protected final void doExecute() {
		PostRequest request = new PostRequest(ServerType.PHONE, "/channels/like");

		request.addParam("channelId", this.channelId);
		request.setListener(this.likeCallback);
		request.setPriority(1);
		this.dataManager.getSessionManager().sendRequest(this.actionId, request);
	}
}
