package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix2.views.AKGridView;

/**
 * While the map page is laid out, the map follows the scrolled grid, until the grid rests.
 */
final class GridEventListener implements AKGridView.GridListener {

    final ChannelInfoActivity activity;

    GridEventListener(ChannelInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGridScrolled(AKGridView grid) {
        if (activity.contentLayout != null) {
            activity.onMapScrolled(0);
            ChannelInfoActivity.access$2000(activity);
        }
    }
}
