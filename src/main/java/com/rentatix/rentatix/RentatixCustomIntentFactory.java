package com.rentatix.rentatix;

import android.content.Context;
import android.content.Intent;

import com.rentatix.rentatix.application.AppConfig;
import com.rentatix.rentatix.application.LaunchOptions;
import com.rentatix.rentatix.exceptions.RentatixDeviceException;
import com.rentatix.rentatix.exceptions.RentatixKeyException;
import com.rentatix.rentatix.exceptions.RentatixLaunchException;
import com.rentatix.rentatix2.StarterActivity;
import com.rentatix.rentatix2.utils.TwitterHelper;

/**
 * Child class of {@link RentatixIntentFactory} which builds the intents required
 * by custom clients to launch the Rentatix menu.
 * <p>
 * To use:
 * </p>
 * <ol>
 * <li>Create an intent with one of the getRentatixLaunchIntent overloads.</li>
 * <li>Augment the resulting intent (optional).</li>
 * <li>Start the intent.</li>
 * </ol>
 */
public class RentatixCustomIntentFactory extends RentatixIntentFactory {

    /**
     * Private so that the factory is used only through its static methods.
     */
    private RentatixCustomIntentFactory() {
        super();
    }

    /**
     * Open Overlay with default CustomOptions.
     * 
     * @param context The context with which to build the intent
     * @param userAgentName The name of the user agent
     * @param versionNumber The version number of the user agent
     * @param keyId the ID of the R.raw licence key resource required by the
     *            licence key check.
     * @return open aura menu with default customOptions
     */
    @Deprecated
    public static Intent getRentatixLaunchIntent(Context context, String userAgentName, String versionNumber,
            int keyId) throws RentatixLaunchException {
        // A null customOptions leaves the static AppConfig settings as they currently are.
        return getRentatixLaunchIntent(context, userAgentName, versionNumber, keyId, null);
    }

    /**
     * Open Overlay with customized UI
     * 
     * @param context current activity context
     * @param userAgentName App User Agent Name
     * @param versionNumber App version number
     * @param keyId the ID of the R.raw licence key resource required by the
     *            licence key check.
     * @param customOptions specifies what UI to show/hide
     * @return the intent which launches the Rentatix menu
     * @throws RentatixLaunchException if the device is unsupported or the parameters are invalid
     */
    public static Intent getRentatixLaunchIntent(Context context, String userAgentName, String versionNumber, int keyId,
            CustomOptions customOptions) throws RentatixLaunchException, RentatixKeyException {
        boolean isSupported;
        try {
            isSupported = RentatixIntentFactory.deviceSupportsRentatix(context);
        } catch (RentatixLaunchException e) {
            // A camera access failure does not count as an unsupported device, so the launch goes
            // ahead. Only a plain false result from the check stops it.
            isSupported = true; // fall through
        }
        if (!isSupported) {
            throw new RentatixDeviceException();
        }
        // IllegalArgumentExceptions from the setters are rewrapped, so a bad user agent or version
        // reaches callers as an RentatixLaunchException.
        LaunchOptions options = new LaunchOptions();
        try {
            options.setUserAgentName(userAgentName);
            options.setVersion(versionNumber);
        } catch (IllegalArgumentException e) {
            throw new RentatixLaunchException("Invalid Parameters", e);
        }

        Intent rentatixIntent = new Intent(context, StarterActivity.class);
        rentatixIntent.putExtra("com.rentatix.rentatix.launchOptions", options);
        options.loadLicenceKey(context, keyId);
        // Custom options change static AppConfig fields, so they affect every later intent as well
        // as this one.
        if (customOptions != null) {
            AppConfig.applyCustomOptions(context, customOptions);
        }

        // This check reads AppConfig after the custom options are applied, so it catches a
        // conflict those options introduce. When it fails, no intent is returned.
        if ((!AppConfig.locationAllowed) && (AppConfig.mainMenuButtonEnabled)) {
            throw new RentatixKeyException(
                    "You cannot have location services forced off and show the Rentatix main menu button.");
        }

        return rentatixIntent;
    }
    
    /**
     * Configured twitter settings with an Intent to Rentatix
     * 
     * @param context current activity context
     * @param userAgentName App User Agent Name
     * @param versionNumber App version number
     * @param keyId the ID of the R.raw licence key resource required by the
     *            licence key check.
     * @param customOptions specifies what UI to show/hide
     * @param twitterSettings twitter settings to be configured.
     * @throws RentatixLaunchException if the device is unsupported or the parameters are invalid
     * @return the intent which launches the Rentatix menu
     */
    public static Intent getRentatixLaunchIntent(Context context, String userAgentName, String versionNumber, int keyId,
            CustomOptions customOptions, TwitterSettings twitterSettings) throws RentatixLaunchException, RentatixKeyException {
        
        // twitterSettings must not be null. Its consumer values are saved before any access token
        // handling.
        TwitterHelper twitter = new TwitterHelper(context);
        twitter.saveConsumer(twitterSettings.callbackURL, 
                twitterSettings.consumerKey, twitterSettings.consumerSecret );
        
        // A token is saved only when both the token and its secret are present. Either one alone
        // is ignored.
        if(twitterSettings.getAccessToken() != null && twitterSettings.getAccessTokenSecret() != null) {  
            twitter.saveAccessToken(twitterSettings.getAccessToken(), twitterSettings.getAccessTokenSecret());
        }
        
        // This runs after the save above, so the cleared flag wins even when a token was passed in
        // the same call.
        if (twitterSettings.isAccessDataCleared()) {
            // clear AccessToken and AccessTokenSecret
            twitter.clearAccessToken();
        }
        
        // The Twitter settings are already stored before the launch checks run, so they stay saved
        // even if this call then throws.
        return getRentatixLaunchIntent(context, userAgentName, versionNumber, keyId, customOptions);
        
    }
    
    
    
    /**
     * given the Rentatix launch intent, set a custom button icon
     * 
     * @param rentatixIntent as created from one of the
     *            getRentatixLaunchIntent methods
     * @param buttonType to change the icon for
     * @param customImageID the resource of the custom bitmap icon
     */
    public static void setCustomButtonImage(Intent rentatixIntent, RentatixButtonType buttonType, int customImageID) {
        // The outcome depends on static AppConfig state set before this call.
        if (!AppConfig.customButtonImages) {
            throw new UnsupportedOperationException("Invalid permissions");
        } else {
            // modify the intent
            LaunchOptions options = rentatixIntent.getParcelableExtra("com.rentatix.rentatix.launchOptions");
            // The intent must come from getRentatixLaunchIntent. Without the launch options extra,
            // options is null and this line throws.
            options.setButtonImage(buttonType, customImageID);
            // Puts the changed options back under the same key so that the intent carries them.
            rentatixIntent.putExtra("com.rentatix.rentatix.launchOptions", options);
        }
    }
    
}
