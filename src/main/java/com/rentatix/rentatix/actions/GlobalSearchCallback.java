/*
 * Turns a global search response into a mixed list of Aura and Channel objects on the action. It
 * then prepares channel-name lookups: owner names known from Channel results go into channelNames,
 * each aura's channel id goes into pendingChannelIds, and the action's fetchNextChannel takes
 * over.
 */
package com.rentatix.rentatix.actions;

import obbenia.DownloadListener;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

final class GlobalSearchCallback implements DownloadListener {
	final ActionGlobalSearch action;

	GlobalSearchCallback(ActionGlobalSearch action)
	{
		this.action = action;
	}

	@Override
	public final void onProgress(int i)
	{
		this.action.failWithResource(i);
	}

	@Override
	public final void onResult(Object obj)
	{
		final GlobalSearchResponse list = (GlobalSearchResponse) obj;

		this.action.results = new ArrayList();
		// A null response delivers the fresh empty list instead of failing.
		if (list == null) {
			this.action.deliverResult(this.action.results);
		} else {
			try {
				for (GlobalSearchResult result : list.results) {
					this.action.results.add(result.resolve());
				}

				this.action.channelNames = new HashMap();
				this.action.pendingChannelIds = new HashSet();
				// The set keeps each channel id once, however many auras share it.
				for (Object  object : this.action.results) {
					if ((object instanceof Aura)) {
						this.action.pendingChannelIds.add(((Aura)object).getChannelId());
					} else if ((object instanceof Channel)) {
						this.action.channelNames.put(((Channel)object).getChannelId(), ((Channel)object).getOwnerUsername());
					}
				}

				this.action.fetchNextChannel();
			} catch (RentatixNumberedException e) {
				this.action.failWithResource(e.getResourceId());
			}
		}
	}
}
