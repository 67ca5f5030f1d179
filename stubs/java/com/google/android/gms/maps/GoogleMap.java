// Stand-in for the Google Maps Android API's GoogleMap. The map is not drawn (no tiles, no
// renderer): it keeps what the app puts on it (markers, lines, camera, map type, listeners), and
// getMarkers/getPolylines/clickMarker/clickInfoWindow let a test read it and tap it.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<PolylineOptions> polylines = new ArrayList<PolylineOptions>();
    private int mapType = 1;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private OnMarkerClickListener markerClickListener;
    private OnMarkerDragListener markerDragListener;
    private OnInfoWindowClickListener infoWindowClickListener;

    GoogleMap(View view) {
        this.view = view;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
    }

    public void clear() {
        markers.clear();
        polylines.clear();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        LatLng target = camera.target;
        float zoom = camera.zoom + update.zoomBy;
        if (update.bounds != null) {
            target = update.bounds.getCenter();
            zoom = fit(update);
        }
        if (update.target != null) {
            target = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = update.zoom;
        }
        camera = new CameraPosition(target, Math.max(2, Math.min(21, zoom)));
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    // The zoom at which the bounds fill the view less the padding (Web Mercator, 256 dp tiles).
    private float fit(CameraUpdate update) {
        float w = (view.getWidth() - 2 * update.padding) / view.getResources().getDisplayMetrics().density;
        float h = (view.getHeight() - 2 * update.padding) / view.getResources().getDisplayMetrics().density;
        if (w <= 0 || h <= 0) {
            return camera.zoom;
        }
        double lng = update.bounds.northeast.longitude - update.bounds.southwest.longitude;
        double lat = mercator(update.bounds.northeast.latitude) - mercator(update.bounds.southwest.latitude);
        double width = 256 * (lng < 0 ? lng + 360 : lng) / 360;
        double height = 256 * lat / (2 * Math.PI);
        return (float) (Math.log(Math.min(w / width, h / height)) / Math.log(2));
    }

    private static double mercator(double latitude) {
        double r = Math.toRadians(Math.max(-85, Math.min(85, latitude)));
        return Math.log(Math.tan(Math.PI / 4 + r / 2));
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    // The map's view as a bitmap, handed over later on the main thread.
    public void snapshot(final SnapshotReadyCallback callback) {
        view.post(new Runnable() {
            public void run() {
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()),
                        Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                callback.onSnapshotReady(bitmap);
            }
        });
    }

    /** For tests: the markers on the map, oldest first. */
    public List<Marker> getMarkers() {
        return markers;
    }

    /** For tests: the lines on the map, oldest first. */
    public List<PolylineOptions> getPolylines() {
        return polylines;
    }

    /** For tests: a tap on a marker. Unless the listener takes it, the map shows its info window
     * and centres the marker, as the real map does. */
    public void clickMarker(Marker marker) {
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
            marker.showInfoWindow();
            moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        }
    }

    /** For tests: a tap on the shown info window of a marker. */
    public void clickInfoWindow(Marker marker) {
        if (marker.isInfoWindowShown() && infoWindowClickListener != null) {
            infoWindowClickListener.onInfoWindowClick(marker);
        }
    }
}
