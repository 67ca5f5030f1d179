// Stand-in for the Google Maps Android API's MapsInitializer: the stand-in map needs no setup.
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

public final class MapsInitializer {

    public static void initialize(Context context) throws GooglePlayServicesNotAvailableException {
    }
}
