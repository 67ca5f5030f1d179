package com.rentatix.rentatix2.organizer;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.rentatix.rentatix2.views.SearchQueueListener;

import java.io.IOException;
import java.util.List;

/**
 * Looks the searched place up with the platform's geocoder, off the UI thread; the first place
 * found becomes the search's place.
 */
final class PlaceSearchTask extends AsyncTask<Void, Void, Void> {

    final LocationSearchActivity activity;
    final String place;
    final SearchQueueListener listener;

    PlaceSearchTask(LocationSearchActivity activity, String place, SearchQueueListener listener) {
        this.activity = activity;
        this.place = place;
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(activity).getFromLocationName(place, 1);
                if (found != null && !found.isEmpty()) {
                    activity.foundPlace = new LatLng(found.get(0).getLatitude(), found.get(0).getLongitude());
                    listener.onSearchProgress();
                }
            } catch (IOException e) {
                // no place found: the map stays where it is
            }
        }
        if (!isCancelled()) {
            listener.onSearchesComplete();
        }
        return null;
    }

    @Override
    protected void onCancelled() {
        listener.onSearchesCancelled();
    }
}
