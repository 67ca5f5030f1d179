/*
 * Shows auras as map pins and keeps a marker-to-aura map so that a tapped pin's balloon leads back
 * to its aura. Callers run init once, then forward resume and pause from the host's lifecycle.
 * setAuras replaces all pins and fits the camera to them, while addAuras only adds pins. reset
 * clears the map's markers and the marker map together, so the two stay in step.
 */
package com.rentatix.rentatix2.views;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix2.commonactivities.SimpleTabGroup;
import com.rentatix.rentatix2.utils.ViewUtils;
import com.rentatix.rentatix2.organizer.ChannelInfoActivity;
import com.rentatix.rentatix2.organizer.TabCodeProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Map of auras: a pin for each aura that has a place, named after the aura and its channel. A
 * tap on a pin's balloon opens the aura's channel in the tab the map is shown in.
 */
public class AurasMapView extends MapView implements GoogleMap.OnInfoWindowClickListener {

    /** Hears the map become ready after init. */
    public interface MapListener {
        void onMapReady();
    }

    /**
     * Keyed by the marker the map returned, so a balloon tap finds its aura; it holds only auras
     * that had a location.
     */
    private final Map<Marker, Aura> aurasByMarker = new HashMap<Marker, Aura>();
    private MapListener listener;

    public AurasMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run before resume, since MapView needs its create call first; null passes no saved
     * state.
     */
    public final void init() {
        onCreate(null);
        getMap().setOnInfoWindowClickListener(this);
        // The listener is read when the posted runnable runs, not now, so a listener set right
        // after init still hears that the map is ready.
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onMapReady();
                }
            }
        });
    }

    public final void setListener(MapListener listener) {
        this.listener = listener;
    }

    public final void resume() {
        onResume();
    }

    public final void pause() {
        onPause();
    }

    public final void addAuras(List<Aura> auras) {
        for (Aura aura : auras) {
            // Auras without a location get no pin and are not tracked.
            if (aura.getLocation() != null) {
                Marker marker = getMap().addMarker(new MarkerOptions()
                        .position(new LatLng(aura.getLocation().getLatitude(), aura.getLocation().getLongitude()))
                        .title(aura.getName()).snippet(aura.getChannelName()));
                aurasByMarker.put(marker, aura);
            }
        }
    }

    public final void setAuras(List<Aura> auras) {
        reset();
        addAuras(auras);
        refresh();
    }

    public final void reset() {
        getMap().clear();
        aurasByMarker.clear();
    }

    /** Moves the camera so that every pin shows. */
    public final void refresh() {
        // Nothing to fit: a bounds builder with no points cannot build.
        if (aurasByMarker.isEmpty()) {
            return;
        }
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (Marker marker : aurasByMarker.keySet()) {
            bounds.include(marker.getPosition());
        }
        // Pads the fitted bounds by 32 dp, turned into pixels for this screen, so pins at the edge
        // are not cut off.
        getMap().moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), (int) ViewUtils.dpToPx(getResources(), 32)));
    }

    public final CameraPosition getCurrentState() {
        return getMap().getCameraPosition();
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        Aura aura = aurasByMarker.get(marker);
        // The view's context must be an Activity; its parent is the tab host whose tab code goes
        // into TabFrom, or 0 when it provides none.
        Activity host = ((Activity) getContext()).getParent();
        SimpleTabGroup group = SimpleTabGroup.getTabGroup((Activity) getContext());
        // A balloon whose marker was not added here, or a screen outside a tab group, does
        // nothing.
        if (aura == null || group == null) {
            return;
        }
        Bundle extras = new Bundle();
        extras.putBoolean("isfrommap", true);
        extras.putString("channelIdString", aura.getChannelId());
        extras.putInt("TabFrom", host instanceof TabCodeProvider ? ((TabCodeProvider) host).getTabCode() : 0);
        group.startTab(ChannelInfoActivity.class, extras);
    }
}
