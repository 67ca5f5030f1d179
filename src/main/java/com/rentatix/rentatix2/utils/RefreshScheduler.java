/*
 * Coalesces refresh requests: the first request after the last refresh posts the refresh task 800
 * ms later on the handler, and further requests before it runs only add to pendingIds.
 */
package com.rentatix.rentatix2.utils;

import android.os.Handler;

import java.util.LinkedList;
import java.util.List;
import java.util.TimerTask;

final class RefreshScheduler {
		private final List<Integer> pendingIds;

		private final Handler handler;

		private final TimerTask refreshTask;

		/**
		 * RefreshTimerTask clears this flag when it runs, so the next request schedules another
		 * refresh.
		 */
		boolean refreshPending;

		final SearchResultsController controller;

		public RefreshScheduler(SearchResultsController controller) {
			this.controller = controller;
			refreshPending = false;
			pendingIds = new LinkedList<Integer>();
			// A Handler created this way binds to the constructing thread's Looper, so the task
			// runs on that thread.
			handler = new Handler();
			refreshTask = new RefreshTimerTask(this, controller);
		}

		public final synchronized void requestRefresh() {
			if (!refreshPending) {
				pendingIds.clear();
				refreshPending = true;
				handler.postDelayed(refreshTask, 800);
			}
			pendingIds.add(Integer.valueOf(100));
		}
	}
