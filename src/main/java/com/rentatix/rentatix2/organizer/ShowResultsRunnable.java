/*
 * Runs on the UI thread after all location searches complete: it hides the loading view, shows the
 * results view and the found place, then starts a nearby search.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;

final class ShowResultsRunnable implements Runnable {
    final LocationSearchCallback callback;

    ShowResultsRunnable(LocationSearchCallback locationSearchCallback) {
        callback = locationSearchCallback;
    }

    @Override
    public void run() {
        callback.activity.loadingView.setVisibility(View.GONE);

        callback.activity.getResultsView().setVisibility(View.VISIBLE);
        callback.activity.showFoundPlace();
        callback.activity.searchNearby();
    }
}
