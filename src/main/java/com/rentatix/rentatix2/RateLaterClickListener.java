/*
 * Handles a "rate later" click by closing the dialog and storing a time one day ahead in the
 * DataManager preferences. It also clears the activity's flag so the rating prompt is not shown
 * again during this session.
 */
package com.rentatix.rentatix2;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import com.rentatix.rentatix.application.DataManager;

import java.util.concurrent.TimeUnit;

final class RateLaterClickListener implements View.OnClickListener {

    final CustomTrackingActivity activity;
    final Dialog dialog;

    RateLaterClickListener(CustomTrackingActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
        SharedPreferences.Editor prefEditor = DataManager.getInstance().getPreferences().edit();
        // ask again one day from now
        prefEditor.putLong("rateWaitUntil",
                TimeUnit.MILLISECONDS.convert(1L, TimeUnit.DAYS) + System.currentTimeMillis());
        // apply writes the preference asynchronously, so the click handler does not block on disk.
        prefEditor.apply();
        this.activity.shouldShowRateApp = false;
    }
}
