package com.rentatix.rentatix2.organizer;

/**
 * Refresh grid action
 */
final class GridRefreshRunnable implements Runnable {

    /**
     * the grid to notify
     */
    final ExploreGridAdapter adapter;

    /**
     * Construct a notifying action for a given grid
     * @param grid the grid to notify
     */
    GridRefreshRunnable(ExploreGridAdapter grid) {
        adapter = grid;
    }

    /**
     * Redraw the grid and notify its refresh listener
     */
    @Override
    public void run() {
        adapter.notifyDataSetChanged();
        // refreshListener must be set before this runs.
        adapter.refreshListener.onRefresh();
    }
}
