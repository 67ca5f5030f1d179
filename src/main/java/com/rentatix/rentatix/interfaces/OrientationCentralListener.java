package com.rentatix.rentatix.interfaces;

public interface OrientationCentralListener {

    /** @param orientation degrees, 0 to 359, or -1 when unknown */
    void orientationChanged(int orientation);
}
