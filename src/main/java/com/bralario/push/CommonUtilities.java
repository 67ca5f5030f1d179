package com.bralario.push;

import android.content.Context;

/**
 * Constants used for push registration and messaging.
 */
public final class CommonUtilities {

    /**
     * URL used to register the device for push messages.
     */
    public static final String SERVER_URL = "http://www.shark-tracker.example/tracker/api/registerDevice?";

    /**
     * Google API project id registered to use GCM.
     */
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * Tag used on log messages.
     */
    static final String TAG = "GCMDemo";

    /**
     * Intent used to display a message in the screen.
     */
    public static final String DISPLAY_MESSAGE_ACTION =
            "com.bralario.activities.RECEIVE";

    /**
     * Intent's extra that contains the message to be displayed.
     */
    public static final String EXTRA_MESSAGE = "message";

    /**
     * Intentionally does nothing.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    public static void displayMessage(Context context, String message) {
    }
}
