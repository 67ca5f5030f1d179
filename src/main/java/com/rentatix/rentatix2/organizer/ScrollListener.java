package com.rentatix.rentatix2.organizer;

import android.widget.AbsListView;

/**
 * Loads the auras of the next pending channel once the explore grid is scrolled to its end.
 */
final class ScrollListener implements AbsListView.OnScrollListener {

    final ExploreActivity activity;

    ScrollListener(ExploreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
        if (firstVisible + visibleCount >= totalCount && !activity.loadingPending
                && activity.gridAdapter != null && activity.gridAdapter.getMode() == ExploreGridAdapter.GRID_MODE.AURAS) {
            activity.loadNextPendingChannel();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
