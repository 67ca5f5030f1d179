/*
 * Collects launch settings, checking the user agent name and version as they are set, and travels
 * between components as a Parcelable. applyTo copies the name, version and quality into the static
 * AppConfig, hands the button images to DataManager, and starts it with the display mode.
 * loadLicenceKey reads a key from a raw resource through CpuFeatures.
 */
package com.rentatix.rentatix.application;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.rentatix.rentatix.RentatixButtonType;
import com.rentatix.rentatix.exceptions.RentatixKeyException;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Use this class to set specific Rentatix options before the camera is launched.
 */
public final class LaunchOptions implements Parcelable {
    public LaunchOptions() {
    }
    /**
     * Reads fields in writeToParcel's order: a two-element string array, a two-element int array,
     * then the bundle. readStringArray and readIntArray need arrays of the length that was
     * written.
     */
    LaunchOptions(Parcel src) {
        String[] strings = new String[2];
        src.readStringArray(strings);
        this.userAgentName = strings[0];
        this.version = strings[1];

        int[] ints = new int[2];
        src.readIntArray(ints);
        this.displayMode = ints[0];
        this.quality = ints[1];
        this.extras = src.readBundle();
    }
    /**
     * Set the user agent name.
     *
     * <p>Must be between 1 and 128 characters long.
     *
     * @param userAgentName the user name
     */
    public final void setUserAgentName(String userAgentName) {
        // Accepts 1 to 128 characters. Since the dot does not match line terminators, a name
        // containing a newline is rejected too, and an empty name fails with the same message. A
        // null name throws NullPointerException from the matcher.
        Pattern p = Pattern.compile(".{1,128}");
        Matcher m = p.matcher(userAgentName);
        if (m.matches()) {
            this.userAgentName = userAgentName;
        } else {
            throw new IllegalArgumentException("Invalid user agent name - too long");
        }
    }

    /**
     * Set the user version string.
     *
     * <p>Should be formatted as {number}.{number}.{number} eg: 1.2.0.
     *
     * @param version the version string
     */
    public final void setVersion(String version) {
        // The whole string must match, so 1.2.0 and 10.0.3 pass, while 1.2, v1.2.0 and 1.2.0-beta
        // throw.
        Pattern p = Pattern.compile("[0-9]+\\.[0-9]+\\.[0-9]+");
        Matcher m = p.matcher(version);
        if (m.matches()) {
            this.version = version;
        } else {
            throw new IllegalArgumentException("Invalid version number - must be in the"
                    + " form number.number.number");
        }
    }

    /**
     * Set the display mode.
     *
     * @param displayMode the display mode
     */
    public final void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * Set the quality setting.
     *
     * @param quality the quality setting
     */
    public final void setQuality(int quality) {
        this.quality = quality;
    }

    /**
     * Set the button image.
     *
     * @param type that describes which button to set
     * @param resourceId to provide the image
     */
    public final void setButtonImage(RentatixButtonType type, int resourceId) {
        // Custom images need AppConfig.customButtonImages; without it the method throws before
        // anything is stored.
        if (!AppConfig.customButtonImages) {
            throw new UnsupportedOperationException("Invalid permissions");
        }
        if (extras == null) {
            extras = new Bundle();
        }
        // For a hidden button only a warning is logged; no branch of the switch stops the put
        // below.
        switch(type) {
        case ButtonRentatixMenu:
            if (!AppConfig.mainMenuButtonEnabled) {
                Log.w("Rentatix", "Menu button is hidden so no new image will be set");
            }
            break;
        case ButtonFlash:
            if (!AppConfig.flashButtonEnabled) {
                Log.w("Rentatix", "Flash button is hidden so no new image will be set");
            }
            break;
        case ButtonScreenshot:
        case ButtonShareAura:
        case ButtonLike:
            if (!AppConfig.trackingButtonsEnabled) {
                Log.w("Rentatix", "Tracking buttons are hidden so no new image will be set");
            }
            break;
        case ButtonTooltips:
            if (!AppConfig.tooltipsButtonEnabled) {
                Log.w("Rentatix", "Tooltips button is hidden so no new image will be set");
            }
            break;
        default:
            break;
        }

        // Images are keyed by the enum constant's name, so setting the same type again overwrites
        // the earlier resource id.
        extras.putInt(type.name(), resourceId);
    }

    final void applyTo(DataManager dm){
        // Writes static configuration, so the last options applied win; unset fields carry null or
        // -1 into AppConfig.
        AppConfig.userAgentName = this.userAgentName;
        AppConfig.version = this.version;
        AppConfig.quality = this.quality;
        dm.setCustomImages(this.extras);
        dm.setupWithCode(displayMode);
    }

    /**
     * Load the Rentatix license key from a resource in your project.
     *
     * @param context containing the assets
     * @param resourceId to load from
     * @throws com.rentatix.rentatix.exceptions.RentatixKeyException if problems occured opening the key
     *
     */
    public final void loadLicenceKey(Context context, int resourceId)
        throws RentatixKeyException {
        // The user agent name goes to AppConfig here too, and any earlier key is cleared before
        // loading.
        AppConfig.userAgentName = this.userAgentName;
        AppConfig.licenceKey = null;
        try {
            // getResourceName works as an existence check: an unknown id throws NotFoundException,
            // which becomes a RentatixKeyException naming the id.
            Log.d("Rentatix", "Resource for licence key found with name: "
                    + context.getResources().getResourceName(resourceId));
        } catch (Resources.NotFoundException e) {
            throw new RentatixKeyException("Licence key not found for id: "
                    + resourceId, e);
        }
        InputStream stream = null;
        try {
            stream = context.getResources().openRawResource(resourceId);

            CpuFeatures.loadLicenceKey(stream);
        } catch (RentatixKeyException ake) {
            // Key errors from CpuFeatures pass through unchanged. Any other exception becomes a
            // generic RentatixKeyException without its cause, and an OutOfMemoryError while
            // reading is turned into one as well.
            throw ake;
        } catch (Exception e) {
            throw new RentatixKeyException("Error with licence key");
        } catch (OutOfMemoryError e) {
            throw new RentatixKeyException(
                    "OutOfMemory reading key file. This may be caused by an invalid file");
        } finally {
            // The stream is closed on every path, and a failure to close is ignored so it cannot
            // replace the exception already being thrown.
            try {
                if (null != stream) {
                    stream.close();
                }
            } catch (IOException e) {
            }
        }
    }
    private String userAgentName;
    private String version;
    /**
     * A value of -1 marks display mode and quality as unset.
     */
    private int displayMode = -1;
    private int quality = -1;
    private Bundle extras = null;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor.
        dest.writeStringArray(new String[] {this.userAgentName, this.version});
        dest.writeIntArray(new int[] {this.displayMode, this.quality});
        dest.writeBundle(this.extras);
    }
    /**
     * Parcelable requires this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<LaunchOptions> CREATOR
                                       = new LaunchOptionsCreator();
}
