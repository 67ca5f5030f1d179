/*
 * Reacts to the setup outcome for StarterActivity. On load it closes dialog id 0 and schedules
 * StarterLoadedRunnable through runAfterLoad; on failure it closes the same dialog and shows
 * dialog id 1. Warnings are ignored.
 */
package com.rentatix.rentatix2;

import com.rentatix.rentatix.application.RentatixSetupCallback;

final class StarterSetupCallback implements RentatixSetupCallback {
    final StarterActivity activity;

    StarterSetupCallback(StarterActivity activity) {
        this.activity = activity;
    }

    @Override // com.rentatix.rentatix.application.RentatixSetupCallback
    public final void onLoaded() {
        Runnable runnable = new StarterLoadedRunnable(this);
        try {
            // Swallowing IllegalArgumentException covers the case where dialog 0 was never shown.
            this.activity.dismissDialog(0);
        } catch (IllegalArgumentException e) {
        }
        StarterActivity.runAfterLoad(this.activity, runnable);
    }

    @Override // com.rentatix.rentatix.application.RentatixSetupCallback
    public final void onLoadWarning(int reason) {
    }

    @Override // com.rentatix.rentatix.application.RentatixSetupCallback
    public final void onLoadFail(int reason) {
        try {
            this.activity.dismissDialog(0);
        } catch (IllegalArgumentException e) {
        }
        // Unlike onLoaded, this path releases no loadedSignal permit.
        this.activity.showDialog(1);
    }
}
