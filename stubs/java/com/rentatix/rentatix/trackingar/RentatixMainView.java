package com.rentatix.rentatix.trackingar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the AR engine's camera and render view (a device camera and a GL renderer, which
 * can't be had here): it opens the host's camera (Robolectric's), applies the tracking settings to
 * its torch, and its screenshot is the frame it renders, plain black as it draws nothing.
 */
public class RentatixMainView extends View {
    private Camera camera;

    public RentatixMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final Camera getCamera() {
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                return null;
            }
            TorchHelper.camera = camera;
        }
        return camera;
    }

    /** Applies the tracking settings, as they are once the current event is handled. */
    public final void refreshTracking() {
        post(new Runnable() {
            @Override
            public void run() {
                TorchHelper.setTorchOn(TrackingSettings.isEnabled());
            }
        });
    }

    final void takeScreenshot(ScreenshotListener listener) {
        Bitmap frame = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLACK);
        File file = new File(getContext().getCacheDir(), "screenshot-" + System.currentTimeMillis() + ".jpg");
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            listener.onScreenshotFailed();
            return;
        }
        listener.onScreenshotTaken(file.getPath());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (camera != null) {
            camera.release();
            TorchHelper.camera = null;
            camera = null;
        }
    }
}
