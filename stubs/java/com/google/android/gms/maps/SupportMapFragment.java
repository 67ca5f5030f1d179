// Stand-in for the Google Maps Android API's SupportMapFragment (the old getMap() form): a
// support-v4 fragment whose view is a plain sea-coloured area holding the stand-in GoogleMap.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(0xff2b5f8a);
        map = new GoogleMap(view);
        return view;
    }

    /** The map, or null before the fragment's view exists. */
    public final GoogleMap getMap() {
        return map;
    }
}
