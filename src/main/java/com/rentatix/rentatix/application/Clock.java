/*
 * Converts milliseconds since boot, not counting deep sleep, into fractional seconds.
 */
package com.rentatix.rentatix.application;

import android.os.SystemClock;

public final class Clock {

    // Uptime in seconds
    public static double elapsedSeconds() {
        return SystemClock.uptimeMillis() / 1000.0;
    }
}
