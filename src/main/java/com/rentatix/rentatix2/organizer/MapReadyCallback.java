package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix2.views.AurasMapView;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts the auras of the page shown on the map once the map is ready.
 */
final class MapReadyCallback implements AurasMapView.MapListener {
    final MeActivity activity;

    MapReadyCallback(MeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMapReady() {
        List<Aura> auras = activity.aurasByMode.get(activity.myAurasMode);
        MeActivity.showAurasOnMap(activity, auras == null ? null : new ArrayList<Aura>(auras));
    }
}
