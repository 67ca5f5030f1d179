package com.rentatix.rentatix;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.rentatix.rentatix.application.AppConfig;
import com.rentatix.rentatix.application.RentatixSetupCallback;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.LaunchOptions;
import com.rentatix.rentatix.application.Logger2;
import com.rentatix.rentatix.exceptions.RentatixKeyException;
import com.rentatix.rentatix.exceptions.RentatixLaunchException;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;
import com.rentatix.rentatix.trackingar.CameraHelper;

/**
 * Super class which builds intents required to launch the Rentatix menu.
 * <p>
 * To use:
 * </p>
 * <ol>
 * <li>Create an intent with one of the getRentatixLaunchIntent overloads.</li>
 * <li>Augment the resulting intent (optional).</li>
 * <li>Start the intent.</li>
 * </ol>
 */
public class RentatixIntentFactory {

    private static final Logger2 logger = new Logger2("RentatixIntentFactory");

    /**
     * Protected so that RentatixCustomIntentFactory can extend this class. All other members are
     * static.
     */
    protected RentatixIntentFactory() {
        super();
    }

    /**
     * Always fails, as a licence key is required.
     * 
     * @param context The context with which to build the intent
     * @param userAgentName The name of the user agent
     * @param versionNumber The version number of the user agent
     * @param zorkHarder ignored
     * @return never returns normally
     * @deprecated a licence key is always required, use RentatixCustomIntentFactory
     */
    @Deprecated
    public static Intent getRentatixLaunchIntent(Context context, String userAgentName, String versionNumber,
            boolean zorkHarder) throws RentatixLaunchException {

        // zorkHarder is ignored. This delegates to the overload that always throws.
        return getRentatixLaunchIntent(context, userAgentName, versionNumber);
    }

    /**
     * Always fails, as a licence key is required.
     * 
     * @param context The context with which to build the intent
     * @param userAgentName The name of the user agent
     * @param versionNumber The version number of the user agent
     * @throws RentatixLaunchException always
     * @deprecated a licence key is always required, use RentatixCustomIntentFactory
     */
    @Deprecated
    public static Intent getRentatixLaunchIntent(Context context, String userAgentName, String versionNumber)
            throws RentatixLaunchException {

        // Always thrown, so no intent is ever built here without a licence key.
        throw new RentatixLaunchException(
                "You always require a licence key, use RentatixCustomIntentFactory.getRentatixLaunchIntent(activity, userAgentName, versionNumber, keyId, customOptions)");
    }


    /**
     * Sets the offline data resource on the launch options of the intent.
     *
     * @param rentatixIntent Intent acquired with getRentatixLaunchIntent methods
     * @param resource the offline data resource id
     */
    public static void setOfflineDataResource (Intent rentatixIntent, int resource){

        // The intent must carry the launch options extra. Otherwise options is null and the next
        // call throws NullPointerException.
        LaunchOptions options = rentatixIntent.getParcelableExtra("com.rentatix.rentatix.launchOptions");
        // The resource id is stored through setDisplayMode.
        options.setDisplayMode(resource);
        // Stores the changed options again under the same extra key.
        rentatixIntent.putExtra("com.rentatix.rentatix.launchOptions", options);
    }

    /**
     * Sets a custom overlay resource on the launch options of the intent.
     *
     * @param rentatixIntent Intent acquired with getRentatixLaunchIntent methods
     * @param resource Resource to be displayed when viewing a custom overlay
     * @throws RentatixKeyException if setting a custom overlay is not permitted
     */
    @SuppressWarnings("static-access")
    public static void setCustomOverlayResource(Intent rentatixIntent, int resource) throws RentatixKeyException {

        LaunchOptions options = rentatixIntent.getParcelableExtra("com.rentatix.rentatix.launchOptions");

        // The options are read before the permission check. When permission is refused, the intent
        // is left unchanged.
        if(!AppConfig.customOverlayScreen){
            throw new RentatixKeyException("You do not have permission to set a custom overlay resource.");
        } else {
            // The resource id is stored through setQuality.
            options.setQuality(resource);
        }
        rentatixIntent.putExtra("com.rentatix.rentatix.launchOptions", options);
    }


   /**
    * Advanced usage
    * <p>Starts downloading data from Rentatix.</p>
    *
    * 
    * @param context current activity context
    * @param rentatixIntent Intent acquired with getRentatixLaunchIntent methods
    * @param callback Callback notified when the setup has finished.
    */
    public static void startRentatixPreload(Context context, final Intent rentatixIntent,
            final RentatixSetupCallback callback) {

        // A null intent fails here with a clear message instead of failing inside
        // getParcelableExtra.
        if (rentatixIntent == null) {
            throw new NullPointerException("Invalid intent");
        }

        // This may be null if the intent lacks the launch options extra. It is passed on without a
        // check.
        LaunchOptions options = rentatixIntent.getParcelableExtra("com.rentatix.rentatix.launchOptions");

        DataManager dataManager = DataManager.createInstance(context);
        // A static AppConfig flag picks exactly one preload path.
        if (AppConfig.useAlternatePreload) {
            dataManager.launch(options, callback);
        } else {
            dataManager.launchNoSplash(options, callback);
        }
    }

    /**
     * Advanced usage
     * <p>Call this method to determine if the device supports the launch of the Rentatix menu.</p>
     * 
     * @param context The context in which to check
     * @return boolean Indicating whether the device will support the launch of the Rentatix menu.
     * @throws RentatixLaunchException if the camera cannot be accessed
     */
    public static boolean deviceSupportsRentatix(Context context) throws RentatixLaunchException {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo appConfig = am.getDeviceConfigurationInfo();

        PackageManager packageManager = context.getPackageManager();
        boolean supportsLocation = false;
        boolean supportsCamera = false;

        // When skipDeviceCheck is set, both feature flags stay false and the check below relies on
        // the skip flag alone.
        if (!AppConfig.skipDeviceCheck) {
            // Requires API 14 or later, OpenGL ES 2.0 or later, and the location feature.
            // reqGlEsVersion holds the major version in the upper 16 bits and the minor version in
            // the lower 16, so 0x00020000 is 2.0 and 0x00030001 (3.1) also passes.
            supportsLocation = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                    && appConfig.reqGlEsVersion >= 0x00020000 // needs opengl 2.0
                    && packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION);
            supportsCamera = packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA);
        }

        boolean deviceSupported = false;
        // Even when the feature checks are skipped, a camera preview size must still be found for
        // the device to count as supported.
        if (AppConfig.skipDeviceCheck || (supportsLocation && supportsCamera)) {
            try {
                if (CameraHelper.getPreviewSize(context) != null) {
                    deviceSupported = true;
                }
            } catch (RentatixNumberedException e) {
                // A missing preview size only means unsupported (false). Any other numbered camera
                // error is rethrown as a launch failure.
                if (e.getResourceId() != R.string.rentatix_noPreviewSizeError) {
                    throw new RentatixLaunchException("Unable to access camera");
                }
            } catch (ExceptionInInitializerError e) {
                // unsupported: camera classes failed to initialise
            } catch (NoClassDefFoundError e) {
                // unsupported: camera classes unavailable
            }
        }

        // False when a feature is missing, when no preview size is found, or when the camera
        // classes fail to load.
        return deviceSupported;
    }
}
