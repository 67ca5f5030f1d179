package com.rentatix.rentatix2.addaura;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the device camera the trigger picture is taken with (no camera can be had here):
 * a picture is a JPEG of what is in front of the lens, the scene, a plain grey 640x480 frame
 * unless one is set.
 */
public final class TriggerCamera {
    private static Bitmap scene;

    /** What the lens sees from now on; null for the plain frame. */
    public static void setScene(Bitmap bitmap) {
        scene = bitmap;
    }

    /** Answers with the JPEG, as a device camera calls back once its shutter has closed. */
    public void takePicture(PictureCallback callback) {
        Bitmap frame = scene;
        if (frame == null) {
            frame = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.GRAY);
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        callback.onPictureTaken(jpeg.toByteArray());
    }

    /** Told the picture taken. */
    public interface PictureCallback {
        void onPictureTaken(byte[] jpeg);
    }
}
