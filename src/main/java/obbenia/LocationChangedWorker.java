/*
 * Carries one location update to each listener. ListenerList.dispatch wraps it in a WorkerRunnable
 * per listener, and on the handler it calls locationChanged, which takes no arguments, so the
 * stored location does not reach the listener.
 */
package obbenia;

import com.rentatix.rentatix.LatLong;
import com.rentatix.rentatix.interfaces.LocationCentralListener;
import com.rentatix.rentatix.interfaces.NotifierWorker;

/**
 * Notifies a listener that the location changed.
 */
final class LocationChangedWorker implements NotifierWorker {
    final LocationTracker tracker;
    final LatLong location;

    LocationChangedWorker(LocationTracker tracker, LatLong location) {
        this.tracker = tracker;
        this.location = location;
    }

    @Override
    public final void notifyTarget(Object listener) {
        ((LocationCentralListener)listener).locationChanged();
    }
}
