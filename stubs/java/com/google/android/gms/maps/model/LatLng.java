// Stand-in for the Google Maps Android API's LatLng: latitude clamped to [-90, 90], longitude
// wrapped to [-180, 180).
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90, Math.min(90, latitude));
        this.longitude = -180 <= longitude && longitude < 180 ? longitude
                : ((longitude - 180) % 360 + 360) % 360 - 180;
    }
}
