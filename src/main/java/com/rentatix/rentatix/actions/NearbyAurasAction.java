/*
 * Requests up to 10 auras near a point from /happenings/nearby without images; the JSON reply
 * decodes into NearbyAurasResponse, and NearbyAurasCallback delivers its list.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;
import obbenia.JsonDownloadRequest;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.data.ServerType;

import java.util.List;

public final class NearbyAurasAction extends DataManagerAction<List<Aura>>
{
	DownloadListener callback7;
	private final LatLong center;
	private final double distance;
	private final double latLongRatio;
	private final boolean includeImages;
	private final int limit;

	public NearbyAurasAction(LatLong center, double latLongRatio, double distance, ActionListener<List<Aura>> callback)
	{
		super(callback);
		this.callback7 = new NearbyAurasCallback(this);

		this.distance = distance;
		// The field holds distance divided by the given ratio, not the ratio itself: distance 2.0
		// with ratio 0.5 sends 4.0. By double arithmetic, a ratio of 0 gives Infinity, or NaN when
		// distance is also 0.
		this.latLongRatio = (distance / latLongRatio);
		this.center = center;
		this.limit = 10;
		this.includeImages = false;
	}

	@Override
	protected final void doExecute()
	{
		JsonDownloadRequest request = new JsonDownloadRequest(ServerType.PHONE, "/happenings/nearby", this.dataManager.getObjectMapper(), NearbyAurasResponse.class);

		request.addParam("latitude", this.center.getLatitude());
		request.addParam("longitude", this.center.getLongitude());
		request.addParam("distance", this.distance);
		request.addParam("latLongRatio", this.latLongRatio);
		request.addParam("limit", this.limit);
		request.addParam("includeImages", this.includeImages);
		request.setListener(this.callback7);
		request.setPriority(2);

		this.dataManager.getSessionManager().sendRequest(this.actionId, request);
	}
}
