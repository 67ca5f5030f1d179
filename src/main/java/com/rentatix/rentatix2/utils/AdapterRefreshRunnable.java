/*
 * Runnable that casts the owning scheduler's list adapter to FindResultsAdapter and asks it to
 * release its bitmaps.
 */
package com.rentatix.rentatix2.utils;

import com.rentatix.rentatix2.organizer.FindResultsAdapter;

final class AdapterRefreshRunnable implements Runnable {
		final RefreshScheduler owner;

		AdapterRefreshRunnable(RefreshScheduler owner) {
			this.owner = owner;
		}

		@Override
		public final void run() {
			((FindResultsAdapter) owner.controller.listView.getAdapter()).releaseBitmaps();
		}
	}
