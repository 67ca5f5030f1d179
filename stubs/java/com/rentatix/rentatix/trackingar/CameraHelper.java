package com.rentatix.rentatix.trackingar;

import android.content.Context;
import android.hardware.Camera;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;

/**
 * Stand-in for the AR engine's camera check (the device camera can't be had here): the preview
 * size the camera the host gives offers, Robolectric's here.
 */
public final class CameraHelper {

    private CameraHelper() {
    }

    public static Camera.Size getPreviewSize(Context context) throws RentatixNumberedException {
        Camera.Size size = CameraUtils.getPreferredPreviewSize(context);
        if (size == null) {
            throw new RentatixNumberedException(context, R.string.rentatix_noPreviewSizeError);
        }
        return size;
    }
}
