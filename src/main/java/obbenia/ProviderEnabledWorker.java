/*
 * Tells each LocationCentralListener that a provider was enabled. LocationTracker dispatches it
 * from onProviderEnabled; providerEnabled takes no arguments, so the stored provider name does not
 * reach the listener.
 */
package obbenia;

import com.rentatix.rentatix.interfaces.LocationCentralListener;
import com.rentatix.rentatix.interfaces.NotifierWorker;

final class ProviderEnabledWorker implements NotifierWorker {
    final LocationTracker tracker;
    final String provider;

    ProviderEnabledWorker(LocationTracker tracker, String provider) {
        this.tracker = tracker;
        this.provider = provider;
    }

    @Override
    public final void notifyTarget(Object listener) {
        ((LocationCentralListener)listener).providerEnabled();
    }
}
