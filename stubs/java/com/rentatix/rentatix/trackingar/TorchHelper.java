package com.rentatix.rentatix.trackingar;

import android.hardware.Camera;

/**
 * Stand-in for the AR engine's torch control (the device's flash can't be had here): the torch of
 * the camera that the tracking view opened, taken to be there whenever a camera is; on or off is
 * the camera's flash mode.
 */
public final class TorchHelper {
    static volatile Camera camera;

    private TorchHelper() {
    }

    public static boolean isTorchAvailable() {
        return camera != null;
    }

    public static void setTorchOn(boolean on) {
        Camera open = camera;
        if (open != null) {
            Camera.Parameters parameters = open.getParameters();
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            open.setParameters(parameters);
        }
    }
}
