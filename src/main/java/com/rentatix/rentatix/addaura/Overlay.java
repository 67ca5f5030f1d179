/*
 * The overlay is built from JSON through the creator constructor or from an OverlayDoc, and it
 * travels in a Parcel. The Parcel carries the aspect ratio and the raw image bytes, which are
 * decoded into a Bitmap only when asked for.
 */
package com.rentatix.rentatix.addaura;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import com.rentatix.rentatix.interfaces.ApiResponse;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An overlay (augmentation) that auras show on their triggers: JSON {"id", "rev", "name",
 * "thumbnail"}, the thumbnail an image in base64. Screens hand one on to the next in an Intent.
 */
public class Overlay extends ApiResponse implements Parcelable {
    public static final Parcelable.Creator<Overlay> CREATOR = new Parcelable.Creator<Overlay>() {
        @Override
        public Overlay createFromParcel(Parcel source) {
            // Fields are read in the exact order writeToParcel writes them: id, rev, name, aspect
            // ratio, image. Changing one side means changing the other.
            Overlay overlay = new Overlay(source.readString(), source.readString(), source.readString());
            overlay.aspectRatio = source.readDouble();
            // A null image written with writeByteArray comes back as null here.
            overlay.image = source.createByteArray();
            return overlay;
        }

        @Override
        public Overlay[] newArray(int size) {
            return new Overlay[size];
        }
    };

    private final String id;
    private final String rev;
    private final String name;
    /**
     * Defaults to a square (1.0) until setAspectRatio is called, because the JSON creator does not
     * read it.
     */
    private double aspectRatio = 1.0;
    /**
     * Jackson reads the base64 text of "thumbnail" into these bytes.
     */
    @JsonProperty("thumbnail")
    private byte[] image;

    @JsonCreator
    public Overlay(@JsonProperty("id") String id, @JsonProperty("rev") String rev,
            @JsonProperty("name") String name) {
        this.id = id;
        this.rev = rev;
        this.name = name;
    }

    public Overlay(OverlayDoc doc) {
        this(doc.id, doc.rev, doc.name);
        this.image = doc.thumbnail;
    }

    public final String getId() {
        return id;
    }

    public final String getRev() {
        return rev;
    }

    public final String getName() {
        return name;
    }

    /** Height over width. */
    public final void setAspectRatio(double aspectRatio) {
        // For example, 0.5 means the height is half the width.
        this.aspectRatio = aspectRatio;
    }

    public final double getAspectRatio() {
        return aspectRatio;
    }

    /** The overlay's picture; null when it has none or it was dropped. */
    public final Bitmap getImage() {
        // Decodes again on every call, returning a new Bitmap each time. It is also null when the
        // bytes are not a decodable image.
        return image == null ? null : BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    public final void setImage(byte[] image) {
        this.image = image;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(rev);
        dest.writeString(name);
        dest.writeDouble(aspectRatio);
        dest.writeByteArray(image);
    }
}
