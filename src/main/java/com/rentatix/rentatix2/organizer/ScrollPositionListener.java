package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix2.views.PositionAwareScrollView;

/**
 * Keeps where the user scrolled the map page to, unless the grid is scrolling it.
 */
final class ScrollPositionListener implements PositionAwareScrollView.ScrollListener {

    final ChannelInfoActivity activity;

    ScrollPositionListener(ChannelInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged(int position) {
        if (!activity.scrolling) {
            activity.scrollY = position;
        }
    }
}
