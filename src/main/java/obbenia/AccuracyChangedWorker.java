/*
 * Carries one accuracy report to the rotation listeners. A notifier calls notifyTarget once for
 * each RotationCentralListener, and every call passes the same source sensor and accuracy captured
 * at construction.
 */
package obbenia;

import android.hardware.Sensor;

import com.rentatix.rentatix.interfaces.NotifierWorker;
import com.rentatix.rentatix.interfaces.RotationCentralListener;

/**
 * Tells each listener of the rotation sensor that the gyroscope's accuracy changed.
 */
final class AccuracyChangedWorker implements NotifierWorker<RotationCentralListener> {
    final RotationSensor sensor;
    final Sensor source;
    final int accuracy;

    AccuracyChangedWorker(RotationSensor sensor, Sensor source, int accuracy) {
        this.sensor = sensor;
        this.source = source;
        this.accuracy = accuracy;
    }

    @Override
    public final void notifyTarget(RotationCentralListener listener) {
        listener.accuracyChanged(source, accuracy);
    }
}
