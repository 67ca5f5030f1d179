/*
 * Passes one orientation reading to each listener when ListenerList runs it on the handler.
 * OrientationSensor receives it through its own orientationChanged and stores the value and time
 * that getRotation reads.
 */
package obbenia;

import com.rentatix.rentatix.interfaces.NotifierWorker;
import com.rentatix.rentatix.interfaces.OrientationCentralListener;

final class OrientationWorker implements NotifierWorker {
    final OrientationSensor sensor;
    final int orientation;
    
    OrientationWorker(OrientationSensor sensor, int orientation) {
        this.sensor = sensor;
        this.orientation = orientation;
    }

    @Override
    public final void notifyTarget(Object listener) {
        ((OrientationCentralListener)listener).orientationChanged(orientation);
    }

}
