// Stand-in for the GCM client library's GCMRegistrar together with the push host behind it (no
// registry serves either). The registration state lives in the app's SharedPreferences. The host
// side answers a registration with a new id, and pushMessage delivers a push as the host does:
// both go as broadcasts to the app's GCMBroadcastReceiver, which starts <package>.GCMIntentService.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import java.util.UUID;

public final class GCMRegistrar {

    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    static final String ACTION_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";
    static final String EXTRA_REGISTRATION_ID = "registration_id";

    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";
    private static final String PROPERTY_ON_SERVER = "onServer";

    public static void checkDevice(Context context) {
        if (Build.VERSION.SDK_INT < 8) {
            throw new UnsupportedOperationException("Device must be at least API Level 8");
        }
    }

    /** Throws IllegalStateException unless the app declares a receiver for pushes. */
    public static void checkManifest(Context context) {
        Intent probe = new Intent(ACTION_MESSAGE).setPackage(context.getPackageName());
        if (context.getPackageManager().queryBroadcastReceivers(probe, 0).isEmpty()) {
            throw new IllegalStateException("No receiver for " + ACTION_MESSAGE + " in "
                    + context.getPackageName());
        }
    }

    public static void register(Context context, String... senderIds) {
        if (senderIds.length == 0) {
            throw new IllegalArgumentException("No senderIds");
        }
        deliver(context, new Intent(ACTION_REGISTRATION)
                .putExtra(EXTRA_REGISTRATION_ID, UUID.randomUUID().toString()));
    }

    /** Host side: a push with these extras arrives for the app. */
    public static void pushMessage(Context context, Bundle extras) {
        deliver(context, new Intent(ACTION_MESSAGE).putExtras(extras));
    }

    private static void deliver(Context context, Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }

    public static String getRegistrationId(Context context) {
        return preferences(context).getString(PROPERTY_REG_ID, "");
    }

    static void setRegistrationId(Context context, String regId) {
        preferences(context).edit().putString(PROPERTY_REG_ID, regId).commit();
    }

    public static boolean isRegisteredOnServer(Context context) {
        return preferences(context).getBoolean(PROPERTY_ON_SERVER, false);
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        preferences(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
