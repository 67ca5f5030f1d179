/*
 * Unwraps the decoded nearby-auras response and delivers its results list unchanged to the
 * action's listener; onProgress fails the action with the given resource id.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;

import com.rentatix.rentatix.Aura;

import java.util.List;

final class NearbyAurasCallback implements DownloadListener
{
	final NearbyAurasAction action;

	NearbyAurasCallback(NearbyAurasAction action)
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
		final NearbyAurasResponse list = (NearbyAurasResponse) object;
		final List<Aura> aurasListResponse = list.results;		

		this.action.deliverResult(aurasListResponse);
		return;
	}
}
