package com.rentatix.rentatix2.organizer;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * Lays out the map page once the grid has its size: the map, as tall as the grid, in the content
 * layout that the page's scroll view scrolls.
 */
final class MapLayoutRunnable implements Runnable {

    final ChannelInfoActivity activity;

    MapLayoutRunnable(ChannelInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        View map = activity.scrollView.getChildAt(0);
        activity.scrollView.removeView(map);
        activity.contentLayout = new RelativeLayout(activity);
        activity.contentLayout.addView(map, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                activity.auraGrid.getHeight()));
        activity.scrollView.addView(activity.contentLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                activity.auraGrid.getHeight()));
    }
}
