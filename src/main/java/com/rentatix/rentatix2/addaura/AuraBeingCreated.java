package com.rentatix.rentatix2.addaura;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentatix.rentatix.addaura.Overlay;

/**
 * The aura on its way through the create steps: its overlay, the trigger (world) its picture
 * made, and where the overlay sits on it: its top left, top right and bottom left corners in
 * trigger widths, the full width at the top, as tall as the overlay's aspect ratio.
 */
public final class AuraBeingCreated implements Parcelable {
    public static final Parcelable.Creator<AuraBeingCreated> CREATOR = new Parcelable.Creator<AuraBeingCreated>() {
        @Override
        public AuraBeingCreated createFromParcel(Parcel source) {
            return new AuraBeingCreated((Overlay) source.readParcelable(Overlay.class.getClassLoader()), source.readString());
        }

        @Override
        public AuraBeingCreated[] newArray(int size) {
            return new AuraBeingCreated[size];
        }
    };

    private final Overlay overlay;
    private final String worldId;

    public AuraBeingCreated(Overlay overlay, String worldId) {
        this.overlay = overlay;
        this.worldId = worldId;
    }

    public Overlay getOverlay() {
        return overlay;
    }

    public String getWorldId() {
        return worldId;
    }

    public double[] getAnchorPoints() {
        double height = overlay.getAspectRatio();
        return new double[] {0, 0, 0, 1, 0, 0, 0, height, 0};
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(overlay, flags);
        dest.writeString(worldId);
    }
}
