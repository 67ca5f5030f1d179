/*
 * Posted on the UI thread when location searches are cancelled, it makes the same view changes as
 * ShowResultsRunnable and then starts a nearby search.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;

final class ShowSearchFinishedRunnable implements Runnable {
    final LocationSearchCallback callback;

    ShowSearchFinishedRunnable(LocationSearchCallback locationSearchCallback) {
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
