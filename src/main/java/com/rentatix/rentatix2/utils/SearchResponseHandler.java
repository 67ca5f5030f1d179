/*
 * Handles the reply to one ActionGlobalSearch started by SearchRunner. On success it clears the
 * controller's search state, decides whether more pages remain and refreshes the adapter. It then
 * replaces the cached items for a new query or appends them for a further page, and starts a
 * like-count lookup for every cached Channel and Aura. On error it clears the same state, hides
 * the progress indicator and shows a dialog for the error's resource id.
 */
package com.rentatix.rentatix2.utils;

import android.widget.BaseAdapter;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.CachedLookupAction;
import com.rentatix.rentatix.actions.ChannelCountAction;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix2.organizer.FindActivity;

import java.util.List;

final class SearchResponseHandler implements ActionListener {
		final SearchRunner parent;

		/**
		 * True when the query text differed from the previous search; this decides between
		 * replacing and appending.
		 */
		final boolean isNewQuery;

		SearchResponseHandler(SearchRunner parent, boolean isNewQuery) {
			this.parent = parent;
			this.isNewQuery = isNewQuery;
		}

		@SuppressWarnings("unchecked")
		public final void onSuccess(DataManagerAction sender, Object result) {
			// A result that is not a List fails here with ClassCastException, before any search
			// state has been cleared.
			List<Object> results = (List<Object>) result;
			parent.controller.searchTask = null;
			parent.controller.searchInProgress = false;
			// Anything other than a full page of 20 results means there is nothing more to load
			parent.controller.exhausted = results.size() == 20 ? false : true;
			((FindActivity) parent.controller.context).showProgress(false);
			if (parent.controller.listView.getAdapter() instanceof RefreshableAdapter) {
				((RefreshableAdapter) parent.controller.listView.getAdapter()).refresh();
			}

			if (isNewQuery) {
				parent.controller.replaceItems(results);
			} else {
				parent.controller.addItems(results);
			}

			((BaseAdapter) parent.controller.listView.getAdapter()).notifyDataSetChanged();

			// The loops walk the whole Channel and Aura categories rather than just this page, so
			// appending a page also requests counts again for earlier items.
			if (results.size() != 0) {
				SearchResultsController controller = parent.controller;
				for (Object item : controller.getItemArray(SearchResultsController.CHANNELS_CATEGORY)) {
					// The cast holds because the channels category admits only Channel instances,
					// through ChannelFilter.
					Channel channel = (Channel) item;
					ChannelLikesListener likesListener = new ChannelLikesListener(controller, channel);
					ChannelCountAction action = new ChannelCountAction(channel,
							likesListener);
					DataManager.getInstance().executeAction(action);
				}

				for (Object item : controller.getItemArray(SearchResultsController.MISCATS_CATEGORY)) {
					// The MISCATS category admits only Aura instances, through AuraFilter.
					Aura aura = (Aura) item;
					AuraLikesListener likesListener = new AuraLikesListener(controller, aura);
					CachedLookupAction action = new CachedLookupAction(aura.getUuid(), likesListener);
					DataManager.getInstance().executeAction(action);
				}
			}
		}

		public final void onError(DataManagerAction sender, LocalizedLabel error) {
			// The same state is cleared here as on success, so scrolling can trigger another
			// search after an error.
			parent.controller.searchTask = null;
			parent.controller.searchInProgress = false;
			((FindActivity) parent.controller.context).showProgress(false);
			((FindActivity) parent.controller.context).showDialog(
					error.getResourceId());
		}
	}
