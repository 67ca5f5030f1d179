package com.rentatix.rentatix.interfaces;

/**
 * Told of accelerometer events; the sensor's getValues holds the new reading.
 */
public interface AccelerationCentralListener {

    void accuracyChanged();

    void accelerationChanged();
}
