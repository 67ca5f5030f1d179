package com.rentatix.rentatix.application;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.rentatix.rentatix.CustomOptions;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.exceptions.RentatixKeyException;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide static settings. applyLicenceKey has to run before applyCustomOptions: the
 * *Permitted flags start false, so any option that hides an element throws until a key has granted
 * it.
 */
public final class AppConfig extends BaseConfig {
    // Must match the name in the licence key
    public static String userAgentName = "Lumora";
    // App version
    public static String version = "3.3.1";
    public static String shareHost = "share.lumora.example";
    public static String shareName = "lumora";
    public static boolean showDialogs = true;
    public static boolean analyticsEnabled = true;
    public static boolean debugMode = false;
    public static int logLevel = -1;
    public static final List<String> excludedPaths = Collections.unmodifiableList(Arrays.asList("phone/nearby", "phone/activeData"));
    /**
     * True only when Build.PRODUCT is exactly "google_sdk". The value is fixed when the class
     * loads.
     */
    public static final boolean emulator = "google_sdk".equals(Build.PRODUCT);

    public static boolean customButtonImages = false;
    public static boolean mainMenuButtonEnabled = true;
    public static boolean flashButtonEnabled = true;
    public static boolean tooltipsButtonEnabled = true;
    public static boolean trackingButtonsEnabled = true;
    /**
     * These defaults copy the inherited isRentatix2 at class load and do not follow later changes
     * to it. That is why applyLicenceKey sets all four together.
     */
    public static boolean rentatix2Ui = isRentatix2;
    public static boolean viewTargetEnabled = true;
    public static boolean scanningAnimationShown = false;
    public static boolean rentatix2Splash = isRentatix2;
    public static boolean rentatix2Tracking = isRentatix2;
    public static boolean startInAuraMenu = false;
    public static boolean locationAllowed = true;
    public static boolean splashHidden = false;

    private static String screenshotFacebookString = null;
    private static String screenshotTwitterString = null;

    public static boolean allowSubscribeOnStart = false;

    // Store the current permissions allowed
    public static boolean mainMenuPermitted = false;
    public static boolean flashPermitted = false;
    public static boolean tooltipsPermitted = false;
    public static boolean trackingPermitted = false;
    public static boolean viewTargetPermitted = false;
    public static boolean startInAuraMenuPermitted = false;
    public static boolean splashPermitted = false;
    public static boolean customOverlayScreen = false;
    public static boolean overrideStrings = false;

    public static boolean sdk = false;

    public static String clientId = null;

    public static String extraString = null;

    /**
     * Checks the name and key version, then copies the optional entries into static fields. An
     * absent entry leaves its field as it was, so repeated calls build on each other rather than
     * reset. A missing "name" or a wrongly typed entry throws JSONException. A non-numeric number
     * string throws an unchecked NumberFormatException.
     */
    public static void applyLicenceKey(JSONObject licenceKey) throws JSONException, RentatixKeyException {
        // Check fields are valid
        String name = licenceKey.getString("name");
        if (!userAgentName.equals(name)) {
            Log.e("Lumora", "UserAgentName passed into getRentatixLaunchIntent does not match that in licence Key");
            Log.e("Lumora", "licence Key name: "+name+", UserAgentName: "+userAgentName);
            throw new RentatixKeyException("Invalid name: UserAgentName passed into getRentatixLaunchIntent does not match that in licence Key.  " +
                    "Licence Key name: " + name + ", UserAgentName: "+userAgentName);
        }
        // The version is parsed as decimal. A missing entry or "1" is rejected, and "2" or higher
        // passes.
        if (!licenceKey.has("rentatixKeyVersion") || Integer.parseInt(licenceKey.getString("rentatixKeyVersion")) < 2) {
            String version = "1";
            if (licenceKey.has("rentatixKeyVersion")) {
                version = licenceKey.getString("rentatixKeyVersion");
            }
            Log.e("Lumora", "Licence Key version is incorrect.  Please use an updated key.  Expected 2 got " + version);
            throw new RentatixKeyException("Invalid version : Licence Key version is incorrect.  Please use an updated key.  " +
                    "Expected 2 got " + version);
        }

        // Check the licence key for the splash hidden value and store that value
        if (licenceKey.has("hideA2Splash")) {
            // Only the lowest bit counts: "3" permits hiding the splash, "2" does not.
            splashPermitted = (Integer.parseInt(licenceKey.getString("hideA2Splash")) & 1 ) == 1;
        }

        // Check the licence key for disabled features and set up the values from there
        if (licenceKey.has("disabledA2Features")) {
            // Parsed as hexadecimal. For example, "823" is 0x823 = 2048+32+2+1, which permits main
            // menu, flash, view target and start in aura menu. Bit 16 and bits 64 to 1024 are not
            // read. All six flags are overwritten, so an unset bit clears an earlier grant.
            int flags = Integer.parseInt(licenceKey.getString("disabledA2Features"), 16);
            mainMenuPermitted =  (flags & 1) != 0;
            flashPermitted =  (flags & 2) != 0;
            tooltipsPermitted =  (flags & 4) != 0;
            trackingPermitted =  (flags & 8) != 0;
            viewTargetPermitted =  (flags & 32) != 0;
            startInAuraMenuPermitted =  (flags & 2048) != 0;
        }

        // Check to see if they can use custom button images
        if (licenceKey.has("customA2ButtonImages")) {
            customButtonImages = licenceKey.getBoolean("customA2ButtonImages");
        }

        // Should we use location?
        if (licenceKey.has("doNotUseLocation")) {
            // The entry is stored negated, so true here turns location off.
            locationAllowed =  !licenceKey.getBoolean("doNotUseLocation");
        }

        // Check to see subscribe on start is allowed
        if (licenceKey.has("allowSubscribeOnStart")) {
            allowSubscribeOnStart = licenceKey.getBoolean("allowSubscribeOnStart");
        }

        if (licenceKey.has("SDK")) {
            sdk = licenceKey.getBoolean("SDK");
        }

        if (licenceKey.has("clientID")) {
            clientId = licenceKey.getString("clientID");
        }

        if (licenceKey.has("customA2OverlayScreen")) {
            customOverlayScreen = licenceKey.getBoolean("customA2OverlayScreen");
        }

        if (licenceKey.has("overrideStrings")) {
            overrideStrings = licenceKey.getBoolean("overrideStrings");
        }

        // This only switches the four flags on. A false or missing entry leaves the earlier values
        // unchanged.
        if (licenceKey.has("isRentatix2") && licenceKey.getBoolean("isRentatix2")) {
            isRentatix2 = true;
            rentatix2Ui = true;
            rentatix2Splash = true;
            rentatix2Tracking = true;
        }

        if (licenceKey.has("useSSM")) {
            usesSSM = licenceKey.getBoolean("useSSM");
        }
    }


    /**
     * Applies the caller's UI options, checking each one against the permissions set by
     * applyLicenceKey. It throws on the first option that is not permitted. Fields already changed
     * earlier in this call stay changed.
     */
    public static void applyCustomOptions(Context context, CustomOptions options) throws RentatixKeyException {
        // See if splash should be hidden
        if (options.doesHideSplash()) {
            if (!splashPermitted) {
                // They have not been given permission to override this elements
                String error = context.getString(R.string.rentatix_keyPermissionError, context.getString(R.string.rentatix_customSplashVideo));
                Log.e("Lumora", error);
                throw new RentatixKeyException(error);
            } else {
                // They have permission to override
                splashHidden = true;
            }
        }

        // See if main menu should be hidden
        if (options.doesHideMainMenuButton()) {
            if (!mainMenuPermitted) {
                // They have not been given permission to override this elements
                String error = context.getString(R.string.rentatix_keyPermissionError, context.getString(R.string.rentatix_customMainMenu));
                Log.e("Lumora", error);
                throw new RentatixKeyException(error);
            } else {
                // They have permission to override
                mainMenuButtonEnabled = false;
            }
        }

        // See if flash should be hidden
        if (options.doesHideFlashButton()) {
            if (!flashPermitted) {
                // They have not been given permission to override this elements
                String error = context.getString(R.string.rentatix_keyPermissionError, context.getString(R.string.rentatix_customFlash));
                Log.e("Lumora", error);
                throw new RentatixKeyException(error);
            } else {
                // They have permission to override
                flashButtonEnabled = false;
            }
        }

        // See if tooltips should be hidden
        if (options.doesHideTooltipsButton()) {
            if (!tooltipsPermitted) {
                // They have not been given permission to override this elements
                String error = context.getString(R.string.rentatix_keyPermissionError, context.getString(R.string.rentatix_customTooltips));
                Log.e("Lumora", error);
                throw new RentatixKeyException(error);
            } else {
                // They have permission to override
                tooltipsButtonEnabled = false;
            }
        }

        // See if tracking buttons should be hidden
        if (options.doesHideTrackingButtons()) {
            if (!trackingPermitted) {
                // They have not been given permission to override this elements
                String error = context.getString(R.string.rentatix_keyPermissionError, context.getString(R.string.rentatix_customTrakingButtons));
                Log.e("Lumora", error);
                throw new RentatixKeyException(error);
            } else {
                // They have permission to override
                trackingButtonsEnabled = false;
            }
        }

        // See if view target should be hidden
        if (options.doesHideViewTarget()) {
            if (!viewTargetPermitted) {
                // They have not been given permission to override this elements
                String error = context.getString(R.string.rentatix_keyPermissionError, context.getString(R.string.rentatix_customViewTarget));
                Log.e("Lumora", error);
                throw new RentatixKeyException(error);
            } else {
                // They have permission to override
                viewTargetEnabled = false;
            }
        }

        // Figure out if the scan animation is to be shown.
        //   There is no permission for this feature.
        if (options.doesShowScanningAnimation()) {
            scanningAnimationShown = true;
        }

        // See if start in aura menu should be shown
        if (options.doesStartInAuraMenu()) {
            if (!startInAuraMenuPermitted) {
                // They have not been given permission to override this elements
                String error = context.getString(R.string.rentatix_customStartInAuraMenu);
                Log.e("Lumora", error);
                throw new RentatixKeyException(error);
            } else {
                // They have permission to override
                startInAuraMenu = true;
            }
        }

        // Either string alone requires overrideStrings. Both are then stored, so a null one clears
        // any earlier value.
        if((options.getScreenshotFacebookString() != null) || (options.getScreenshotTwitterString() != null)) {
            if (!overrideStrings) {
                String error = context.getString(R.string.rentatix_customScreenshotTextPermissionError);
                Log.e("Lumora", error);
                throw new RentatixKeyException(error);
            }

            screenshotFacebookString = options.getScreenshotFacebookString();
            screenshotTwitterString = options.getScreenshotTwitterString();
        }
    }

    public static String getScreenshotFacebookString() {
        return screenshotFacebookString;
    }

    public static String getScreenshotTwitterString() {
        return screenshotTwitterString;
    }

    /**
     * Sets the value directly, without the overrideStrings check that applyCustomOptions makes.
     */
    public static void setScreenshotFacebookString(String screenshotFacebookString) {
        AppConfig.screenshotFacebookString = screenshotFacebookString;
    }

    public static void setScreenshotTwitterString(String screenshotTwitterString) {
        AppConfig.screenshotTwitterString = screenshotTwitterString;
    }
}
