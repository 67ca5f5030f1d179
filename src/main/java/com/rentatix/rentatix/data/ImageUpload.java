package com.rentatix.rentatix.data;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A bitmap uploaded as a PNG.
 */
public class ImageUpload extends Upload {
    private final Bitmap bitmap;

    public ImageUpload(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public final Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public String getContentType() {
        return "image/png";
    }

    @Override
    public String getFileName() {
        return "image.png";
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
}
