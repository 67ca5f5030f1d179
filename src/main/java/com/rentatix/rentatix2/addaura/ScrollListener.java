package com.rentatix.rentatix2.addaura;

import android.widget.AbsListView;

/**
 * Scrolling to the end of the library's grid loads its next page, while pages come full and up to
 * maxCount overlays.
 */
final class ScrollListener implements AbsListView.OnScrollListener {
    final OverlaysActivity activity;

    ScrollListener(OverlaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
        int loaded = activity.overlays == null ? 0 : activity.overlays.size();
        if (!activity.loading && activity.getSelectMode() == OverlaysActivity.OVERLAY_SELECT_MODE.LIBRARY
                && loaded > 0 && firstVisible + visibleCount >= totalCount
                && loaded % activity.pageSize == 0 && loaded < activity.maxCount) {
            activity.loadPage(loaded);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
