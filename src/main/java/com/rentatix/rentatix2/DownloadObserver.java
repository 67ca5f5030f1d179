/*
 * Reacts to aura download outcomes for CustomTrackingActivity. Failures of the TYPE_MY type open
 * an error dialog, and ready auras are announced in a long toast.
 */
package com.rentatix.rentatix2;

import android.widget.Toast;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.addaura.AuraInfo;
import com.rentatix.rentatix.interfaces.DownloadObserverCallback;

final class DownloadObserver implements DownloadObserverCallback {

    final CustomTrackingActivity activity;

    DownloadObserver(CustomTrackingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAuraFailed(AuraInfo auraInfo) {
        // Only TYPE_MY failures are reported; every other type falls to the default branch and is
        // silently ignored.
        switch (auraInfo.getType()) {
            case TYPE_MY:
                // The string resource id doubles as the dialog id passed to showDialog.
                this.activity.showDialog(R.string.rentatix_auraCreateFailed);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onAuraReady(AuraInfo auraInfo) {
        String message = this.activity.buildAuraMessage(auraInfo);
        this.activity.makeToast(message, Toast.LENGTH_LONG)
                .show();
    }
}
