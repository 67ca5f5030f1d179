package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix2.views.SearchQueueListener;

/**
 * Receives the progress of queued location searches.
 */
final class LocationSearchCallback implements SearchQueueListener {

    /**
     * Reference to the callers shared result activity
     */
    final LocationSearchActivity activity;

    /**
     * Use a shared configuration object to process notifications on a stream of calculated
     * responses
     * @param theActivity the shared ui configuration runtime
     */
    LocationSearchCallback(LocationSearchActivity theActivity) {
        activity = theActivity;
    }

    /**
     * Progress is ignored; only completion and cancel change views.
     */
    @Override
    public void onSearchProgress() {
    }

    @Override
    public void onSearchesComplete() {
        // when all searches complete
        activity.placeSearch = null;

        // The view changes are posted with runOnUiThread.
        activity.runOnUiThread(new ShowResultsRunnable(this));
    }

    @Override
    public void onSearchesCancelled() {
        // Cancel shows the same views as completion but keeps the running search.
        activity.runOnUiThread(new ShowSearchFinishedRunnable(this));
    }

}
