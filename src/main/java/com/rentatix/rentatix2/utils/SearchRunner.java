/*
 * Starts a global search for the search box's current text, passing the number of items already
 * cached to ActionGlobalSearch, and marks a search as in progress.
 */
package com.rentatix.rentatix2.utils;

import com.rentatix.rentatix.actions.ActionGlobalSearch;
import com.rentatix.rentatix.application.DataManager;

final class SearchRunner implements ListChangeListener<Object> {
		final SearchResultsController controller;

		SearchRunner(SearchResultsController controller) {
			this.controller = controller;
		}

		public final void onChanged() {
			controller.searchInProgress = true;

			String query = controller.searchBox.getText().toString();

			// A changed query clears exhausted and tells the handler to replace the cached items
			// rather than append to them.
			boolean isNewQuery = !controller.lastQuery.equals(query);
			controller.exhausted = isNewQuery ? false : controller.exhausted;
			controller.lastQuery = query;

			SearchResponseHandler handler = new SearchResponseHandler(this, isNewQuery);

			controller.searchTask = new ActionGlobalSearch(query, controller.size2(), handler);

			DataManager.getInstance().executeAction(controller.searchTask);
		}
	}
