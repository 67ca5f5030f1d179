/*
 * Runs on RefreshScheduler's handler. It clears the pending flag so new requests schedule again,
 * enables caching on a FindResultsAdapter, tells the adapter its data changed, and then posts a
 * runnable that releases that adapter's bitmaps.
 */
package com.rentatix.rentatix2.utils;

import android.widget.BaseAdapter;

import com.rentatix.rentatix2.organizer.FindResultsAdapter;

import java.util.TimerTask;

final class RefreshTimerTask extends TimerTask {
		final RefreshScheduler owner;

		final SearchResultsController controller;

		RefreshTimerTask(RefreshScheduler owner, SearchResultsController controller) {
			this.owner = owner;
			this.controller = controller;
		}

		public final void run() {
			// Cleared first, so a request that arrives during this refresh schedules a new one.
			owner.refreshPending = false;
			if (owner.controller.listView.getAdapter() instanceof FindResultsAdapter) {
				((FindResultsAdapter) owner.controller.listView.getAdapter()).enableCaching();
			}

			((BaseAdapter) owner.controller.listView.getAdapter()).notifyDataSetChanged();
			// Posting makes the bitmap release run in a later message on the view's thread, after
			// this notification has returned.
			if (owner.controller.listView.getAdapter() instanceof FindResultsAdapter) {
				owner.controller.listView.post(new AdapterRefreshRunnable(owner));
			}
		}
	}
