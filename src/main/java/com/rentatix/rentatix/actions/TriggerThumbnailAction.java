/*
 * Downloads a trigger image into a Bitmap through a raw request whose target is the trigger id
 * itself, sent with no server type. buildTrainingImageUrl separately builds the phone-server URL
 * for a world's training image.
 */
package com.rentatix.rentatix.actions;

import android.graphics.Bitmap;
import android.net.Uri;

import obbenia.DownloadListener;
import obbenia.RawDownloadRequest;

import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.data.SessionManager;

public final class TriggerThumbnailAction extends DataManagerAction<Bitmap>
{
	private String triggerId;
	private DownloadListener callback6;

	@Override
	protected final void validate() throws InvalidActionException {
		// A null id is refused with an InvalidActionException.
		if (this.triggerId == null)
			throw new InvalidActionException("Trigger thumbnail is null.  Are the server urls correct?");
	}

	@Override
	protected final void doExecute() {
		RawDownloadRequest request = new RawDownloadRequest(ServerType.NONE, this.triggerId);

		request.setListener(this.callback6);
		request.setPriority(2);
		this.dataManager.getSessionManager().sendRequest(this.actionId, request);
	}

	public static String buildTrainingImageUrl(String id) {
		SessionManager session = DataManager.getInstance().getSessionManager();
		String key = session.getServerUrl(ServerType.PHONE);
		// Returns null when no phone server URL is set.
		if (key == null) return null;

		Uri.Builder uri = Uri.parse(key).buildUpon();

		// Replaces the base URL's whole path and then appends worldId: a base whose path is /api
		// gets the path /world/getTrainingImage, with worldId added to the query.
		uri.path("/world/getTrainingImage");
		uri.appendQueryParameter("worldId", id);

		return uri.build().toString();
	}

	protected TriggerThumbnailAction() {
		// No listener is passed to the base class.
		super(null);
	}
}
