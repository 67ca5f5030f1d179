/*
 * Gathers pages of owned overlays into the action's list, converting each doc into an Overlay, and
 * decides whether to deliver or request another page.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;

import com.rentatix.rentatix.addaura.Overlay;

import java.util.ArrayList;
import java.util.List;

final class OverlayListCallback implements DownloadListener
{
	final OverlayListAction action;

	OverlayListCallback(OverlayListAction action)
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
		final OverlayListResponse list = (OverlayListResponse) object;
		final List<OverlayResult> overlaysListResponse = list.results;
		// Created on the first page only, so later pages add to the same list.
		if (this.action.overlays == null) {
			this.action.overlays = new ArrayList();
		}
		for (OverlayResult result : overlaysListResponse) {
			Overlay overlay = new Overlay(result.result);	
			this.action.overlays.add(overlay);
		}
		// A page under 20 ends the listing: pages of 20, 20 and 7 deliver 47 overlays after three
		// requests, and an empty page delivers what was already gathered.
		if (overlaysListResponse.size() < 20) {
			this.action.deliverResult(this.action.overlays);
		} else
			this.action.execute();
	}
}
