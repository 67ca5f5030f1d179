/*
 * Listens for the nearby-locations action of a LocationSearchActivity and, when it succeeds, shows
 * the returned list on that activity.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;

import java.util.List;

final class LocationSearchResultHandler implements ActionListener {
    final LocationSearchActivity activity;

    LocationSearchResultHandler(LocationSearchActivity locationSearchActivity) {
        activity = locationSearchActivity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(DataManagerAction action, Object result) {
        List locations = (List) result;
        // Clearing nearbyAction marks the request as finished before the results are drawn, and
        // the results view's current state is passed back to it unchanged.
        activity.nearbyAction = null;
        activity.showResults(locations, activity.getResultsView().getCurrentState());
    }

    @Override
    public void onError(DataManagerAction action, LocalizedLabel label) {
        // On error only the finished search is dropped; the shown results stay as they were.
        activity.nearbyAction = null;
    }
}
