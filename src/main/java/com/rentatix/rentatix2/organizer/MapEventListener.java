package com.rentatix.rentatix2.organizer;

import android.view.View;

import com.rentatix.rentatix2.views.AurasMapView;

/**
 * Once the map is ready it shows the auras loaded so far, takes the next ones, and its toggle
 * works.
 */
final class MapEventListener implements AurasMapView.MapListener {

    final ChannelInfoActivity activity;

    MapEventListener(ChannelInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapReady() {
        ChannelInfoActivity.access$3700(activity);
        if (activity.auras != null) {
            activity.aurasMap.setAuras(activity.auras);
        }
        if (activity.mapProgress != null) {
            activity.mapProgress.setVisibility(View.GONE);
        }
        activity.onMapStateChanged(0);
    }
}
