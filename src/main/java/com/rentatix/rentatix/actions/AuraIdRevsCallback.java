/*
 * Receives the repository's aura map for a GetAuraIdRevsAction. It sorts the action's own id/rev
 * list by aura name with AuraNameComparator, then delivers the list and the map together as an
 * AuraSortResult.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;

import com.rentatix.rentatix.Aura;

import java.util.Collections;
import java.util.Map;

final class AuraIdRevsCallback implements DownloadListener
{
	final GetAuraIdRevsAction action;

	AuraIdRevsCallback(GetAuraIdRevsAction action)
	{
		this.action = action;
	}

	@Override
	public final void onProgress(int i)
	{
		// Any onProgress call is treated as a failure carrying that resource id.
		this.action.failWithResource(i);
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void onResult(Object object)
	{
		Map<String, Aura> auraInfo = (Map<String, Aura>) object;
		// Sorting is skipped when either side is null or empty, but a result is still delivered.
		if ((this.action.auraIdRevs != null) && (this.action.auraIdRevs.size() > 0) && (auraInfo != null) && (auraInfo.size() > 0)) {
			Collections.sort(this.action.auraIdRevs, new AuraNameComparator(this, auraInfo));
		}
		this.action.deliverResult(new AuraSortResult(this.action.auraIdRevs, auraInfo));
	}
}
