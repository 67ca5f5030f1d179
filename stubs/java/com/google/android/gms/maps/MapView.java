// Stand-in for the Google Maps Android API's MapView (the old getMap() form): a view that is a
// plain sea-coloured area holding the stand-in GoogleMap; its life-cycle calls keep nothing.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private GoogleMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xff2b5f8a);
    }

    public void onCreate(Bundle savedInstanceState) {
        map = new GoogleMap(this);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /** The map, or null before onCreate. */
    public final GoogleMap getMap() {
        return map;
    }
}
