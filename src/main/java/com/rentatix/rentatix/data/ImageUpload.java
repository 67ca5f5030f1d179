/*
 * Holds a bitmap to send as one multipart part, written as a PNG when the request body is written.
 * It can be built from a bitmap, from a Parcel through CREATOR, or from the content uri of a
 * picker Intent, which is decoded and shrunk. writeToParcel writes only the bitmap, which is what
 * CREATOR reads back.
 */
package com.rentatix.rentatix.data;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A bitmap uploaded as a PNG.
 */
public class ImageUpload extends Upload {
    public static final Parcelable.Creator<ImageUpload> CREATOR = new Parcelable.Creator<ImageUpload>() {
        @Override
        public ImageUpload createFromParcel(Parcel source) {
            return new ImageUpload((Bitmap) source.readParcelable(Bitmap.class.getClassLoader()));
        }

        @Override
        public ImageUpload[] newArray(int size) {
            return new ImageUpload[size];
        }
    };

    private final Bitmap bitmap;

    public ImageUpload(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The picture an image picker returned, scaled down so that neither side is over maxSide. */
    public ImageUpload(Context context, Intent data, int maxSide) throws IOException {
        // The stream is closed in the finally even when decoding throws.
        InputStream in = context.getContentResolver().openInputStream(data.getData());
        Bitmap picked;
        try {
            picked = BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
        // decodeStream returns null for data it cannot decode; that case becomes an IOException
        // naming the uri.
        if (picked == null) {
            throw new IOException("not an image: " + data.getData());
        }
        // The scale is capped at 1, so small pictures are never enlarged. For example, 4000x3000
        // with maxSide 1000 gives 1000/4000 = 0.25, so the result is 1000x750.
        float scale = Math.min(1f, maxSide / (float) Math.max(picked.getWidth(), picked.getHeight()));
        // Each side is rounded and kept at least 1 pixel, since createScaledBitmap rejects sizes
        // of zero.
        this.bitmap = scale == 1f ? picked : Bitmap.createScaledBitmap(picked,
                Math.max(1, Math.round(picked.getWidth() * scale)), Math.max(1, Math.round(picked.getHeight() * scale)), true);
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
        // PNG is lossless, so the quality of 100 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(bitmap, flags);
    }
}
