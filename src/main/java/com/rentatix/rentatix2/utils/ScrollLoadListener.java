/*
 * Asks the controller's loadMoreListener for another page once the list is scrolled to its end,
 * but only while no search is running, a query has been entered and results are not exhausted.
 */
package com.rentatix.rentatix2.utils;

import android.widget.AbsListView;

final class ScrollLoadListener implements AbsListView.OnScrollListener {
		final SearchResultsController controller;

		ScrollLoadListener(SearchResultsController controller) {
			this.controller = controller;
		}

		public final void onScroll(AbsListView sender, int visible, int scrollAmount, int total) {
			if (!controller.searchInProgress && !"".equals(controller.lastQuery)) {
				// Example: visible 30 plus scrollAmount 10 equals total 40, so the last row is on
				// screen and another page is requested.
				if (visible + scrollAmount == total && !controller.exhausted) {
					controller.loadMoreListener.onChanged();
				}
			}
		}

		public final void onScrollStateChanged(AbsListView sender, int state) {
		}
	}
