package com.rentatix.rentatix.trackingar;

/**
 * The tracking view's settings that the user toggles: the torch while tracking.
 */
public final class TrackingSettings {

    private static volatile boolean enabled;

    private TrackingSettings() {
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
