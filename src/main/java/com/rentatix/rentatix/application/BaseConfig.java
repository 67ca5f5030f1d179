package com.rentatix.rentatix.application;

import org.json.JSONObject;

/**
 * Process-wide settings that AppConfig inherits: what the launch, the setup and the saved
 * settings read beside AppConfig's own licence and option flags.
 */
public class BaseConfig {
    /** The name the SDK reports itself under; ResourceChecksum skips its checks for it. */
    public static String appName = "Rentatix";
    public static String userAgent = "Rentatix";
    public static String clientPassword = null;
    /** The decoded licence key; null until a key passes. */
    public static JSONObject licenceKey = null;
    public static int quality = -1;
    public static int customOverlay = -1;
    public static boolean isRentatix2 = false;
    /** Content comes from server side matching (DetectionManager) instead of the sync alone. */
    public static boolean usesSSM = false;
    public static final boolean SERVER_DETECTION_ENABLED = true;
    public static boolean excludeSupers = false;
    /** Explore also shows the auras of the super channels. */
    public static boolean enableChannels = true;
    /** Grid cells show their content's download status as a badge and greyed image. */
    public static boolean showContentStatus = true;
    public static boolean displayPort = false;
    public static boolean sdkPermission = false;
    public static boolean showGuide = true;
    public static boolean showCreate = true;
    public static boolean showSearch = true;
    /** The Me tab's My Auras and account pages; without them it lists the followed channels only. */
    public static boolean myAurasEnabled = true;
    public static boolean skipDeviceCheck = false;
    public static boolean useAlternatePreload = false;
    /** The start plays the splash and offers sign in in the first-time guide. */
    public static boolean loginFlowEnabled = true;
    public static boolean firstTimeGuideEnabled = true;
    /** After a few sightings the tracking screen asks for a rating of the app. */
    public static boolean rateAppEnabled = true;
    /** The organizer opens on the tab the user left it on. */
    public static boolean useOrganizerTabs = true;
}
