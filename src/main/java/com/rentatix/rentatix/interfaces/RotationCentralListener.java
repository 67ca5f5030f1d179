package com.rentatix.rentatix.interfaces;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

/**
 * Told of gyroscope events, on the rotation sensor's handler.
 */
public interface RotationCentralListener {

    void accuracyChanged(Sensor sensor, int accuracy);

    void rotationChanged(SensorEvent event);
}
