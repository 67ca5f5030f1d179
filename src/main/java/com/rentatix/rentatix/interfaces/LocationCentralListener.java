package com.rentatix.rentatix.interfaces;

/**
 * Told of the location tracker's events, on the tracker's handler.
 */
public interface LocationCentralListener {

    void locationChanged();

    void providerDisabled();

    void providerEnabled();

    void statusChanged();
}
