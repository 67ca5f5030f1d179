package com.rentatix.rentatix2.organizer;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.actions.NearbyAurasAction;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.exceptions.LocationNotFoundException;
import com.rentatix.rentatix2.views.AurasMapView;

import java.util.List;

/**
 * The find tab's search by place: a map of the auras around the place looked up, at first around
 * the user. The area searched is what the map shows.
 */
public class LocationSearchActivity extends AurasMapActivity {

    ProgressBar loadingView;
    PlaceSearchTask placeSearch;
    volatile LatLng foundPlace;
    NearbyAurasAction nearbyAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingView = getProgressBar();
        getMapView().init();
        try {
            LatLong here = new LatLong(DataManager.getInstance().getLocationTracker().getBestLocation());
            foundPlace = new LatLng(here.getLatitude(), here.getLongitude());
        } catch (LocationNotFoundException e) {
            // no place known yet: the whole map is searched
        }
        showFoundPlace();
        searchNearby();
    }

    @Override
    protected void onDestroy() {
        if (placeSearch != null) {
            placeSearch.cancel(true);
            placeSearch = null;
        }
        if (nearbyAction != null) {
            nearbyAction.cancel();
            nearbyAction = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && getParent() != null) {
            return getParent().onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    final void search(String place) {
        if (placeSearch != null) {
            placeSearch.cancel(true);
        }
        loadingView.setVisibility(View.VISIBLE);
        placeSearch = new PlaceSearchTask(this, place, new LocationSearchCallback(this));
        placeSearch.execute();
    }

    final AurasMapView getResultsView() {
        return getMapView();
    }

    /** Pins the auras found, leaving the map where the search was made. */
    final void showResults(List<Aura> auras, CameraPosition state) {
        getMapView().setAuras(auras);
        getMapView().getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(state.target, state.zoom));
    }

    final void showFoundPlace() {
        if (foundPlace != null) {
            getMapView().getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(foundPlace, 12));
        }
    }

    /** Looks for auras in the area the map shows: half its span around its centre. */
    final void searchNearby() {
        if (isDestroyed()) {
            return;
        }
        CameraPosition state = getMapView().getCurrentState();
        double distance = 180 / Math.pow(2, state.zoom);
        nearbyAction = new NearbyAurasAction(new LatLong(state.target.latitude, state.target.longitude), 1.0, distance,
                new LocationSearchResultHandler(this));
        DataManager.getInstance().executeAction(nearbyAction);
    }
}
