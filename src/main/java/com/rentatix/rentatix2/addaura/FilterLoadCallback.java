/*
 * Receives the library's counts per kind. It hands them to onFiltersLoaded, or on error shows the
 * empty state with a loading error dialog.
 */
package com.rentatix.rentatix2.addaura;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;
import com.rentatix.rentatix.application.AugmentationCounts;

/**
 * The library's counts per kind came: the filter buttons are set up, which loads the first page.
 */
final class FilterLoadCallback implements ActionListener<AugmentationCounts> {
    final OverlaysActivity activity;

    FilterLoadCallback(OverlaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(DataManagerAction<AugmentationCounts> action, AugmentationCounts counts) {
        // Nulling countsAction marks this request as finished, on success and on error alike.
        activity.countsAction = null;
        activity.onFiltersLoaded(counts);
    }

    @Override
    public final void onError(DataManagerAction<AugmentationCounts> action, LocalizedLabel label) {
        activity.countsAction = null;
        activity.showEmptyState();
        activity.showDialog(R.string.rentatix_overlayLoadingError);
    }
}
