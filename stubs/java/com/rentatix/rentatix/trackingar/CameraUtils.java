package com.rentatix.rentatix.trackingar;

import android.content.Context;
import android.hardware.Camera;

import java.util.List;

/**
 * Stand-in for the AR engine's camera helpers (the device camera can't be had here): answers from
 * the camera the host gives, Robolectric's here.
 */
public final class CameraUtils {

    private CameraUtils() {
    }

    /** The largest preview size of the back camera up to 1280 pixels wide; null when there is none. */
    public static Camera.Size getPreferredPreviewSize(Context context) {
        Camera camera;
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            return null;
        }
        if (camera == null) {
            return null;
        }
        try {
            Camera.Size best = null;
            List<Camera.Size> sizes = camera.getParameters().getSupportedPreviewSizes();
            if (sizes != null) {
                for (Camera.Size size : sizes) {
                    if (size.width <= 1280 && (best == null || size.width * size.height > best.width * best.height)) {
                        best = size;
                    }
                }
            }
            return best;
        } finally {
            camera.release();
        }
    }
}
