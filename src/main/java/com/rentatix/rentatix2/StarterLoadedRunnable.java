/*
 * Runs once setup has loaded: it passes the activity's launch intent to
 * StarterActivity.handleLaunchIntent, then releases one unit of loadedSignal.
 */
package com.rentatix.rentatix2;

final class StarterLoadedRunnable implements Runnable {
    private final StarterSetupCallback callback;

    StarterLoadedRunnable(StarterSetupCallback starterSetupCallback) {
        this.callback = starterSetupCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        StarterActivity.handleLaunchIntent(this.callback.activity, this.callback.activity.getIntent());
        this.callback.activity.loadedSignal.release();
    }
}
