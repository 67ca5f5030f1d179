/*
 * Posted with a delay by FindResultsAdapter to clear its search-complete flag and recompute the
 * empty-results text.
 */
package com.rentatix.rentatix2.organizer;

final class ResetSearchRunnable implements Runnable {
    final FindResultsAdapter adapter;

    ResetSearchRunnable(FindResultsAdapter findResultsAdapter) {
        adapter = findResultsAdapter;
    }

    @Override
    public void run() {
        adapter.searchComplete = false;
        adapter.updateEmptyState();
    }
}
