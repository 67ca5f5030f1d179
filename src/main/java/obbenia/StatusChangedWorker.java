/*
 * Carries a provider status change from LocationTracker.onStatusChanged to each listener through
 * ListenerList.dispatch. statusChanged takes no arguments, so the provider, status and extras it
 * stores do not reach the listener.
 */
package obbenia;

import android.os.Bundle;

import com.rentatix.rentatix.interfaces.LocationCentralListener;
import com.rentatix.rentatix.interfaces.NotifierWorker;

final class StatusChangedWorker implements NotifierWorker {
    final LocationTracker tracker;
    final String provider;
    final int status;
    final Bundle extras;

    StatusChangedWorker(LocationTracker tracker, String provider, int status, Bundle extras) {
        this.tracker = tracker;
        this.provider = provider;
        this.status = status;
        this.extras = extras;
    }

    @Override
    public final void notifyTarget(Object listener) {
        ((LocationCentralListener)listener).statusChanged();
    }
}
