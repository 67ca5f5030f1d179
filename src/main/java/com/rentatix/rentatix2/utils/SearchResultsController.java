/*
 * Caches search results for a list view in three categories: all results, Aura items and Channel
 * items. The constructor sets up a RefreshScheduler, makes a SearchRunner the change listener that
 * fetches pages, installs a ScrollLoadListener that fetches more at the end of the list, and
 * registers the categories. The package-visible fields hold search state that SearchRunner,
 * SearchResponseHandler and ScrollLoadListener read and write.
 */
package com.rentatix.rentatix2.utils;

import android.content.Context;
import android.widget.EditText;

import com.rentatix.rentatix.actions.ActionGlobalSearch;
import com.rentatix.rentatix2.views.RentatixBasicListView;

public final class SearchResultsController extends FilterableListCache<Object> {
	public static final int ALL_RESULTS_CATEGORY = 101;

	public static final int MISCATS_CATEGORY = 102;

	public static final int CHANNELS_CATEGORY = 103;

	final Context context;

	final EditText searchBox;

	final RentatixBasicListView listView;

	private final ItemFilter<Object> auraFilter = new AuraFilter(this);

	private final ItemFilter<Object> channelFilter = new ChannelFilter(this);

	final RefreshScheduler refreshScheduler;

	/**
	 * Non-null only while a search is in flight; the response handler or cancelSearch sets it back
	 * to null.
	 */
	ActionGlobalSearch searchTask = null;

	boolean searchInProgress = false;

	/**
	 * Stays empty until the first search, which stops ScrollLoadListener from requesting more
	 * pages.
	 */
	String lastQuery = "";

	/**
	 * Set by the response handler whenever a page returns a count other than 20.
	 */
	boolean exhausted = false;

	ListChangeListener<Object> loadMoreListener = new SearchRunner(this);

	public SearchResultsController(Context context, EditText searchBox, RentatixBasicListView listView) {
		this.context = context;
		this.searchBox = searchBox;
		this.listView = listView;

		refreshScheduler = new RefreshScheduler(this);
		// With this listener, notifyChanged starts a search through SearchRunner.
		setListener(loadMoreListener);

		this.listView.setOnScrollListener(new ScrollLoadListener(this));

		registerCategory(ALL_RESULTS_CATEGORY, null);
		registerCategory(MISCATS_CATEGORY, auraFilter);
		registerCategory(CHANNELS_CATEGORY, channelFilter);
	}

	@Override
	protected final Object[] createArray(int n) {
		return new Object[n];
	}

	public final void cancelSearch() {
		if (searchTask != null) {
			searchTask.cancel();
			searchTask = null;
		}
	}

	@Override
	protected final int[] getCategoryIds() {
		return new int[]{ALL_RESULTS_CATEGORY, MISCATS_CATEGORY,
				CHANNELS_CATEGORY};
	}
}
