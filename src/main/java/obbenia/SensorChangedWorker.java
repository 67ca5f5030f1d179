/*
 * Carries one sensor event to the rotation listeners. A notifier calls notifyTarget once for each
 * RotationCentralListener, and every call hands the same SensorEvent object to rotationChanged.
 */
package obbenia;

import android.hardware.SensorEvent;

import com.rentatix.rentatix.interfaces.NotifierWorker;
import com.rentatix.rentatix.interfaces.RotationCentralListener;

/**
 * Hands one gyroscope event to each listener of the rotation sensor.
 */
final class SensorChangedWorker implements NotifierWorker<RotationCentralListener> {
    final RotationSensor sensor;
    final SensorEvent event;

    SensorChangedWorker(RotationSensor sensor, SensorEvent event) {
        this.sensor = sensor;
        this.event = event;
    }

    @Override
    public final void notifyTarget(RotationCentralListener listener) {
        listener.rotationChanged(event);
    }
}
